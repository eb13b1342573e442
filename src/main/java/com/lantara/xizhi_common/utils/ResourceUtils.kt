/*
 * Static helpers that look up drawable, color, boolean and integer resources on the Application
 * from Utils.getApp(), so callers need no Context.
 */
package com.lantara.xizhi_common.utils

import android.graphics.drawable.Drawable
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import com.blankj.utilcode.util.Utils

object ResourceUtils {
    @JvmStatic
    fun getDrawable(@DrawableRes resId: Int): Drawable {
        // With a null theme, the drawable is loaded without any theme applied.
        return Utils.getApp().resources.getDrawable(resId, null)
    }

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int {
        return Utils.getApp().resources.getColor(id)
    }

    @JvmStatic
    fun getBoolean(@BoolRes id: Int): Boolean {
        return Utils.getApp().resources.getBoolean(id)
    }

    @JvmStatic
    fun getInteger(@IntegerRes id: Int): Int {
        return Utils.getApp().resources.getInteger(id)
    }
}
