package com.lantara.xizhi_common.utils

object ClickUtil {
    private const val MIN_CLICK_DELAY_TIME = 800L
    private var sLastClickTime = 0L

    /**
     * True when the previous accepted click was less than 800 ms ago; the time moves only on
     * accepted clicks.
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - sLastClickTime < MIN_CLICK_DELAY_TIME) {
            return true
        }
        sLastClickTime = now
        return false
    }
}
