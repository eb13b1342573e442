/*
 * Six nullable strings, provider through homework_id; a data class compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class AuthProviderRegistrationData(
    val provider: String?, val unionid: String?, val uid: String?,
    val nickname: String?, val mugshot: String?, val homework_id: String?
)
