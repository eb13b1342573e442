package com.lantara.xizhi_common.bean.question

import androidx.annotation.Keep

// 强制以下类和字段不被混淆
@Keep
data class SortOption(
    val id: String,
    val text: String,
    val texts: ArrayList<*>,
)
