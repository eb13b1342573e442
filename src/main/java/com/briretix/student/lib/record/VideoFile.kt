/*
 * One compression job: source and destination paths, progress from 0 to 100 or -1, and a cancel
 * flag.
 */
package com.briretix.student.lib.record

data class VideoFile(var srcPath: String, var destPath: String, var progress: Int) {
    var cancle = false

    override fun toString(): String {
        return "VideoFile(srcPath='$srcPath', destPath='$destPath', progress=$progress, cancle=$cancle)"
    }

    override fun equals(other: Any?): Boolean {
        if(this===other)return true
        if(other !is VideoFile)return false
        // cancle is left out, so a cancelled job equals its uncancelled copy.
        return this.srcPath == other.srcPath && this.destPath== other.destPath && this.progress == other.progress
    }
}
