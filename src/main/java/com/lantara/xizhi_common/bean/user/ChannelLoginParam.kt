/*
 * Nullable channel and user_id pair; a data class compared by value.
 */
package com.lantara.xizhi_common.bean.user

data class ChannelLoginParam(val channel: String?, val user_id: String?)
