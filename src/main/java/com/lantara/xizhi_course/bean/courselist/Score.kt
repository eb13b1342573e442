/*
 * Mutable holder pairing a numeric id with tag and url strings, kept intact by @Keep.
 */
package com.lantara.xizhi_course.bean.courselist

import androidx.annotation.Keep

@Keep
data class Score(
    var id: Int,
    var tag: String,
    var url: String
)
