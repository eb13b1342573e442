/*
 * Holds a text entry with its type, width and height.
 */
package com.lantara.xizhi_course.bean.courselist

import androidx.annotation.Keep

@Keep
data class Name(
    var height: Int,
    var text: String,
    var type: Int,
    var width: Int
)
