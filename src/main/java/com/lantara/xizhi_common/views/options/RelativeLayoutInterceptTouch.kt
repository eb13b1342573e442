/*
 * Overrides touch interception to always return true, so touches never reach child views and go to
 * this layout's own onTouchEvent.
 */
package com.lantara.xizhi_common.views.options

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class RelativeLayoutInterceptTouch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
