package com.lantara.xizhi_common.bean.user

/** A session: the token requests carry and the signed-in user. */
data class UserTokenData(val token: String?, var user: User?)
