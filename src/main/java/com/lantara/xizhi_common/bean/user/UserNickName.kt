/*
 * Wraps a single nullable nickname; a data class compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class UserNickName(val nickname: String?)
