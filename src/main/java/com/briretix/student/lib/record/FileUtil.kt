package com.briretix.student.lib.record

import android.content.Context

object FileUtil {
    /** Videos picked together are named in the same millisecond: the sequence keeps them apart. */
    private var sequence = 0

    fun getVideoFilePath(context: Context): String {
        var videoPath = context.getExternalFilesDir(null)
        // Falls back to a bare name (timestamp and sequence) plus .mp4 when the external files
        // directory is null.
        return "${if (videoPath == null) "" else "${videoPath.absolutePath}/"}${System.currentTimeMillis()}_${sequence++}.mp4"

    }
}
