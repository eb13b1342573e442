/*
 * Password and captcha_code, each nullable; a data class compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class AuthPasswordReset(val password: String?, val captcha_code: String?)
