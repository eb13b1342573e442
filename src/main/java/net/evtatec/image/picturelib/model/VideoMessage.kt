package net.evtatec.image.picturelib.model

import android.graphics.Bitmap

/**
 * One video of the video chooser: its file, its duration in seconds and its thumbnail.
 */
data class VideoMessage(
    val path: String,
    val duration: Long,
    val bitmap: Bitmap?
)
