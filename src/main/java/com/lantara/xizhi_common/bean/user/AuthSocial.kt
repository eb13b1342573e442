/*
 * Same six nullable fields as AuthProviderRegistrationData, but in a different constructor order.
 */
package com.lantara.xizhi_common.bean.user

data class AuthSocial(
    val provider: String?, val uid: String?, val nickname: String?,
    val mugshot: String?, val unionid: String?, val homework_id: String?
)
