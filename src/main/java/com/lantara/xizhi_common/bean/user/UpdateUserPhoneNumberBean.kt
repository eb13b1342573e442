/*
 * Username with old_captcha_code and captcha_code, all nullable, compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class UpdateUserPhoneNumberBean(val username: String?, val old_captcha_code: String?, val captcha_code: String?)
