/*
 * Layout manager whose smooth scrolling is handed to a TopSmoothScroller instead of the default
 * scroller, so RecyclerView.smoothScrollToPosition moves using that scroller's behaviour.
 */
package com.lantara.xizhi_course.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * JvmOverloads gives Java and XML callers the defaults of vertical and not reversed.
 */
class TopLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val context = recyclerView.context
        // A fresh scroller is built on each call instead of reusing one.
        val topSmoothScroller = TopSmoothScroller(context)
        //把自定义TopSmoothScroller的targetPosition指向目标位置，位置为-1时指向0
        topSmoothScroller.targetPosition = if (position == -1) 0 else position
        startSmoothScroll(topSmoothScroller)
    }
}
