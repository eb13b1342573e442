/*
 * Scroll helpers for a ScrollView: jump to the top, bring a child to the top after a delay, or go
 * to the bottom once queued UI work has run.
 */
package com.lantara.xizhi_course.business.questionteach.view

import android.view.View
import android.widget.ScrollView

fun ScrollView.scrollToTop() {
    scrollTo(0, 0)
}

/** After delayMs, scrolls so that child (anywhere inside) stands at the top. */
fun ScrollView.scrollChildToTopAsync(child: View, delayMs: Long, smooth: Boolean) {
    postDelayed({
        // top is relative to each view's own parent, so the loop sums it up the chain. A child at
        // 40 inside a box at 300 gives 340.
        var top = 0
        var view: View? = child
        while (view != null && view != this) {
            top += view.top
            view = view.parent as? View
        }
        if (smooth) smoothScrollTo(0, top) else scrollTo(0, top)
    }, delayMs)
}

fun ScrollView.scrollToBottomAsync() {
    post { fullScroll(View.FOCUS_DOWN) }
}
