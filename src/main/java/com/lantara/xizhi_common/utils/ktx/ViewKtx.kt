/*
 * Extension helpers on View for reading resources, checking and setting visibility, and ignoring
 * repeated clicks. onSingleClick keeps the time of the last accepted click in a view tag through
 * the set/getLastClickTime pair, so each view keeps its own click timing.
 */
package com.lantara.xizhi_common.utils.ktx

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Checkable
import com.lantara.xizhi_common.R

/**
 * 获取字符串
 */
fun View.getString(resId: Int): String = resources.getString(resId)

/**
 * 获取Drawable
 */
fun View.getDrawable(resId: Int): Drawable = resources.getDrawable(resId)

/**
 * 是否可见
 */
fun View.isVisible() = visibility == View.VISIBLE

/**
 * 是否隐藏
 */
fun View.isInvisible() = visibility == View.INVISIBLE

/**
 * 是否不可见
 */
fun View.isGone() = visibility == View.GONE

/**
 * false maps to GONE, not INVISIBLE, so a hidden view also gives up its layout space.
 */
fun View.isVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 可见
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * 隐藏
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * 不可见
 */
fun View.gone() {
    visibility = View.GONE
}

fun <T : View> T.setLastClickTime(value: Long) = setTag(R.id.singe_lick_tag_id, value)

/**
 * Yields 0 when no Long is stored, so the first click on a view always passes the interval check.
 */
fun <T : View> T.getLastClickTime(): Long = getTag(R.id.singe_lick_tag_id) as? Long ?: 0L

/**
 * 点击事件防抖
 * @param block (T) -> Unit 需要做的事情
 * @param time  时间间隔，默认800毫秒
 */
@JvmOverloads
fun <T : View> T.onSingleClick(block: (T) -> Unit, time: Long = 800) {
    // Replaces any earlier click listener. The stored time changes only when block runs, so the
    // gap is counted from the last accepted click: with 800 ms, clicks at 1000 and 1500 run once,
    // and a click at 1900 runs again. Checkable views run on every click.
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        val lastTime = this.getLastClickTime()
        // 间隔时间>设定时间
        if (currentTime - lastTime > time || this is Checkable) {
            this.setLastClickTime(currentTime)
            block(this)
        }
    }
}
