/*
 * Question stem data: a nullable image list, plain text and an untyped texts list.
 */
package com.lantara.xizhi_common.bean.question

import androidx.annotation.Keep

import com.lantara.xizhi_common.bean.media.ImageData

@Keep
data class Stem(
    var image_list: List<ImageData>?,//题目图
    var text: String?,//文字
    var texts: List<Any>?,
)
