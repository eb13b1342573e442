/*
 * Username and captcha_code, both nullable; a data class compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class UserUsername(val username: String?, val captcha_code: String?)
