package net.evtatec.image.picturelib.utils

import android.content.Context

import java.io.File

object Utils {

    /**
     * A url Glide loads the file from; the callers have turned spaces into %20 already.
     */
    @JvmStatic
    fun urlFromFile(path: String): String = "file://$path"

    /**
     * The last segment of a folder path, e.g. "/sdcard/DCIM/Camera" gives "Camera".
     */
    @JvmStatic
    fun folderName(path: String): String = path.trimEnd('/').substringAfterLast('/')

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * A new file for a photo or a crop, under the cache folder that the FileProvider shares.
     */
    @JvmStatic
    fun cacheFile(context: Context, prefix: String): File {
        val folder = File(context.cacheDir, "picture")
        folder.mkdirs()
        return File(folder, prefix + System.currentTimeMillis() + ".jpg")
    }

    @JvmStatic
    fun authority(context: Context): String = context.packageName + ".picturelib.provider"
}
