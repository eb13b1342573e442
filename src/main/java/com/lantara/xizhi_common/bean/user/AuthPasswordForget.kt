/*
 * Username, password and captcha_code, each nullable; a data class compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class AuthPasswordForget(val username: String?, val password: String?, val captcha_code: String?)
