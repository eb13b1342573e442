/*
 * Gives refresh headers defaults for the callbacks they can ignore: a Translate spinner style,
 * no-op color, initialization, drag, release and animator hooks, and no horizontal drag. Unlike
 * the footer base, it is an abstract class and also fixes onFinish and onStateChanged, so a
 * subclass such as DefaultRefreshHeader need only supply its view and override what it wants.
 */
package com.lantara.xizhi_ui_lib.recyclerview.refresh

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

abstract class BaseRefreshHeader : RefreshHeader {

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

    /**
     * The value goes back to the refresh layout as the delay in milliseconds before the header
     * closes after a refresh ends, here one second.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 1000
    }

    /**
     * Empty by default; subclasses override it to react to state changes.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

    }
}
