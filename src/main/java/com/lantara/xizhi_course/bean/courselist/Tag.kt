/*
 * Holds a tag's text and an integer type, with @Keep preserving its fields under code shrinking.
 */
package com.lantara.xizhi_course.bean.courselist

import androidx.annotation.Keep

@Keep
data class Tag(
    var text: String,
    var type: Int
)
