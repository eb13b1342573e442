/*
 * Phone, password, invite_code and captcha_code, each nullable, compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class AuthRegisteration(val phone: String?, val password: String?, val invite_code: String?, val captcha_code: String?)
