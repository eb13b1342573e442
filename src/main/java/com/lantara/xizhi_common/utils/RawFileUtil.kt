/*
 * Reads a raw resource of the running app into one String, decoding it as UTF-8.
 */
package com.lantara.xizhi_common.utils

import com.blankj.utilcode.util.Utils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringWriter

//读取raw文件夹中的文件
object RawFileUtil {
    //读取不变的raw文件内容
    @Throws(IOException::class)
    fun readRawToString(rawId: Int): String {
        val writer = StringWriter()
        val buffer = CharArray(1024)
        val app = Utils.getApp()
        // The use block closes the stream even when a read fails, and the IOException then reaches
        // the caller. Characters are copied up to 1024 at a time until read returns -1.
        app.resources.openRawResource(rawId).use {
            val reader = BufferedReader(InputStreamReader(it, "UTF-8"))
            var n: Int
            n = reader.read(buffer)
            while (n != -1) {
                writer.write(buffer, 0, n)
                n = reader.read(buffer)
            }
        }
        return writer.toString()
    }
}
