package com.lantara.xizhi_common.utils

import com.blankj.utilcode.util.Utils

object DensityUtil {
    /** dp to whole pixels at the screen density, rounded. */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Utils.getApp().resources.displayMetrics.density + 0.5f).toInt()
}
