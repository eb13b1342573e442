/*
 * Provides a pull-to-refresh header built from an inflated layout whose icon background is a frame
 * animation. The view is inflated eagerly in the constructor. Every state change the layout
 * reports starts that animation, and all other callbacks come from BaseRefreshHeader.
 */
package com.lantara.xizhi_ui_lib.recyclerview.refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lantara.xizhi_ui_lib.R

class DefaultRefreshHeader constructor(private val mContext: Context) : BaseRefreshHeader() {
    /**
     * Inflated once per header instance, with no parent.
     */
    private val mView: View = LayoutInflater.from(mContext).inflate(R.layout.xizhi_ui_layout_default_refresh_header, null, false)

    override fun getView(): View {
        return mView
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        (mView.findViewById<ImageView>(R.id.refresh_lottie_view).background as AnimationDrawable).start()
        when (newState) {
            RefreshState.PullDownToRefresh -> {
            }
            else -> {}
        }
    }
}
