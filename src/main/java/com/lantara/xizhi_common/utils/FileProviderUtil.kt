/*
 * Builds a content Uri for a file through FileProvider, using the authority packageName plus
 * ".fileProvider".
 */
package com.lantara.xizhi_common.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileProviderUtil {
    @JvmStatic
    fun getUriForFile(context: Context?, file: File?): Uri{
        // This authority must match the provider declared in the manifest; a null context or file
        // throws here.
        val authority = context!!.packageName + ".fileProvider"
        return FileProvider.getUriForFile(context, authority, file!!)
    }
}
