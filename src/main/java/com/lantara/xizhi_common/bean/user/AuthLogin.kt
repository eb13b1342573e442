/*
 * Username and password pair, each nullable; a data class compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class AuthLogin(val username: String?, val password: String?)
