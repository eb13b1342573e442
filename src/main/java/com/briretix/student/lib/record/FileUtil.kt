package com.briretix.student.lib.record

import android.content.Context

object FileUtil {
    fun getVideoFilePath(context: Context): String {
        var videoPath = context.getExternalFilesDir(null)
        // Falls back to a bare millisecond-timestamp name plus .mp4 when the external files
        // directory is null.
        return "${if (videoPath == null) "" else "${videoPath.absolutePath}/"}${System.currentTimeMillis()}.mp4"

    }
}
