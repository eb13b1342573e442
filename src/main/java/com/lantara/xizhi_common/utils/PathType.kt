package com.lantara.xizhi_common.utils

/** Which path of a picked image to use: the original, the cropped or the compressed one. */
enum class PathType {
    ORIGIN, CUT, COMPRESS
}
