/*
 * Holds only a nullable provider; a data class compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class AuthSocialDisconnect(val provider: String?)
