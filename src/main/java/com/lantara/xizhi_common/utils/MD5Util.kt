package com.lantara.xizhi_common.utils

import java.security.MessageDigest

object MD5Util {
    /** The lower-case hex MD5 of the UTF-8 text; null counts as "". */
    @JvmStatic
    fun getMD5String(text: String?): String =
        MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray()).joinToString("") { "%02x".format(it) }
}
