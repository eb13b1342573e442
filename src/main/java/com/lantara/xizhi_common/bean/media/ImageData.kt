/*
 * Holds an image's name and URL, both mutable and nullable, defaulting to null.
 */
package com.lantara.xizhi_common.bean.media

import androidx.annotation.Keep

@Keep
data class ImageData(var name: String? = null, var url: String? = null)
