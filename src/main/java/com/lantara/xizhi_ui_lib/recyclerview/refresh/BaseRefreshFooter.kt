/*
 * Gives refresh footers defaults for the callbacks they can ignore. With these defaults a footer
 * uses the Translate spinner style and ignores primary colors, initialization, drag progress,
 * release and animator start, and it reports no horizontal drag support. Implementers supply the
 * view and the remaining footer callbacks, as DefaultFooter does.
 */
package com.lantara.xizhi_ui_lib.recyclerview.refresh

import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

interface BaseRefreshFooter : RefreshFooter {

    /**
     * Translate is the style for every footer that does not override this.
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {
        // no need
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        // no need
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // no need
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // no need
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // no need
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        // no need
    }

}
