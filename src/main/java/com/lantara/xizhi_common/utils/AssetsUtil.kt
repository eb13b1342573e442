/*
 * Reads text files packaged in the app's assets through the application context. readFileToString
 * copies one file as UTF-8. The directory methods list a folder's entries and either read each one
 * or return their "dir/file" paths.
 */
package com.lantara.xizhi_common.utils

import com.blankj.utilcode.util.Utils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringWriter

object AssetsUtil {

    fun readFileToString(filePath: String): String {

        val writer = StringWriter()
        val buffer = CharArray(1024)
        // use closes the stream even if reading throws; a missing asset makes open throw
        // IOException.
        val ins = Utils.getApp().assets.open(filePath)
        ins.use {
            val reader = BufferedReader(InputStreamReader(it, "UTF-8"))
            // Copies in 1024-char chunks, so a 2500-char file takes reads of 1024, 1024 and 452,
            // then -1 ends the loop.
            var len = reader.read(buffer)
            while (len != -1) {
                writer.write(buffer, 0, len)
                len = reader.read(buffer)
            }
        }
        return writer.toString()
    }


    fun readFilesToStringList(dirName: String): ArrayList<String> {
        val assets = Utils.getApp().assets
        // A null listing yields an empty list; results follow the order assets.list returns.
        val files = assets.list(dirName)
        val list = arrayListOf<String>()
        files?.also {
            for (file in it) {
                list.add(readFileToString("$dirName/$file"))
            }
        }
        return list
    }

    /**
     * 列出assets目录下的所有文件的路径
     *
     * @param dirName 目录名字
     * @return
     */
    fun listFileAbsPathsInDir(dirName: String): List<String> {
        val assets = Utils.getApp().assets
        val files = assets.list(dirName)
        val list = arrayListOf<String>()
        files?.also {
            for (file in it) {
                // Paths are relative to the assets root, so dir "q" and file "a.json" give
                // "q/a.json".
                list.add("$dirName/$file")
            }
        }
        return list
    }
}
