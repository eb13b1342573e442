/*
 * Debug logging under one fixed tag; when BuildConfig.DEBUG is false, d writes nothing.
 */
package com.lantara.xizhi_common.utils

import android.util.Log
import com.lantara.xizhi_common.BuildConfig

object LogUtil {
    private const val TAG = "xizhi"

    @JvmStatic
    fun d(msg: String) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg)
        }
    }
}
