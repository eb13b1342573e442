/*
 * Prepares picked images for the web player. Plain images are compressed to JPEG off the main
 * thread, GIFs are kept as they are, and all resulting paths are sent to player.prepareImage in
 * one JavaScript call.
 */
package cn.briretix.yxt.business.h5

import android.graphics.Bitmap
import android.util.Log

import id.zelory.compressor.Compressor

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理图片
 */
suspend fun RecorderFragment.processTask(pictures: List<String>) {
    // A lone .temp path goes straight to the player, skipping compression and jsQuote.
    if (pictures.size == 1 && pictures[0].endsWith(".temp")) {
        mBaseBinding.webView.evaluateJavascript("javascript:player.prepareImage(['${pictures[0]}'], {autoResize: true,autoLayout: true});", null)
    } else {
        withContext(Dispatchers.IO) {
            val list = mutableListOf<String>()
            val gifs = mutableListOf<String>()
            for (picture in pictures) {
                // Lowercasing makes the check case-insensitive, so "A.GIF" is also kept
                // uncompressed, since compressing would keep only one frame.
                if (picture.lowercase().endsWith(".gif")) {
                    gifs.add(picture)
                } else {
                    list.add(picture)
                }
            }
            val compressPhotos = mutableListOf<String>()
            if (list.size > 0) {
                // An image that fails to compress is logged and skipped; the rest are still
                // compressed and sent.
                for (s in list) {
                    try {
                        val file = File(s)
                        val newFile = Compressor(context)
                                .setQuality(60)
                                .setMaxWidth(720)
                                .setMaxHeight(1080)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(file)
                        compressPhotos.add(newFile.absolutePath)
                    } catch (e: Exception) {
                        Log.w("processTask", "Image compression failed: $s", e)
                    }
                }
            }
            // GIFs come first, then compressed photos: [a.gif] and [x.jpg] become 'a.gif','x.jpg'
            // (with x.jpg's compressed path).
            val builder = StringBuilder()
            for ((i, gif) in gifs.withIndex()) {
                if (i > 0) builder.append(",")
                builder.append("'${jsQuote(gif)}'")
            }
            val hasGifs = gifs.isNotEmpty()
            for ((i, image) in compressPhotos.withIndex()) {
                // A comma is needed before the first photo only when a GIF already precedes it.
                if (hasGifs || i > 0) builder.append(",")
                builder.append("'${jsQuote(image)}'")
            }
            val imagePaths = builder.toString()
            // WebView must be called on the main thread, so the call leaves the IO context for it.
            withContext(Dispatchers.Main) {
                mBaseBinding.webView.evaluateJavascript("javascript:player.prepareImage([$imagePaths], {autoResize: true,autoLayout: true});", null)
            }
        }
    }
}

/**
 * Backslashes are escaped before quotes so the added escapes are not doubled. For example, it's
 * becomes it\'s.
 */
private fun jsQuote(s: String): String = s.replace("\\", "\\\\").replace("'", "\\'")
