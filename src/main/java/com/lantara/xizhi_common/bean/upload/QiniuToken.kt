/*
 * Holds an upload token paired with a key; as a data class it is compared by value.
 */
package com.lantara.xizhi_common.bean.upload

data class QiniuToken(
    val token: String,
    val key: String
)
