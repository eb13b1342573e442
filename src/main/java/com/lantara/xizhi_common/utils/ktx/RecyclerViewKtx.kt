/*
 * Smoothly scrolls a RecyclerView one item back or forward from the items at the visible edges,
 * and does nothing at either end of the list.
 */
package com.lantara.xizhi_common.utils.ktx

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.smoothScrollToPrevious() {
    val lm = this.layoutManager
    if (lm is LinearLayoutManager) {
        val firstItem = lm.findFirstVisibleItemPosition()
        if (firstItem > 0) {
            this.smoothScrollToPosition(firstItem - 1)
        }
    }
}

fun RecyclerView.smoothScrollToNext() {
    val lm = this.layoutManager as? LinearLayoutManager
    val lastItem = lm?.findLastVisibleItemPosition() ?: 0
    // Steps only while a next index exists, so at the last item nothing scrolls.
    if (lastItem + 1 < (this.layoutManager?.itemCount ?: 0)) {
        this.smoothScrollToPosition(lastItem + 1)
    }
}
