/*
 * Username and captcha_code plus a nested AuthProviderRegistrationData; all of them nullable.
 */
package com.lantara.xizhi_common.bean.user

data class AuthProviderRegistration(val username: String?, val captcha_code: String?, val provider_info: AuthProviderRegistrationData?)
