/*
 * One choice option with nullable images, text and an untyped texts list.
 */
package com.lantara.xizhi_common.bean.question

import androidx.annotation.Keep

import com.lantara.xizhi_common.bean.media.ImageData

@Keep
data class Option(var image_list: List<ImageData>?, var text: String?, var texts: List<Any>?)
