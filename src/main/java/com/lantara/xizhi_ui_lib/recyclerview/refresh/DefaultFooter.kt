/*
 * Provides a load-more footer whose inflated layout holds an animated icon and a status text.
 * Entering Loading shows the icon, starts its frame animation and sets the loading text.
 * Finishing, or being told there is no more data, stops and hides the icon and shows the matching
 * text. All texts are read from the shared companion sFooterText at each update, so reassigning it
 * changes the wording of every instance from its next update on.
 */
package com.lantara.xizhi_ui_lib.recyclerview.refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lantara.xizhi_ui_lib.R

class DefaultFooter constructor(context: Context) : BaseRefreshFooter {
    /**
     * Inflated on first access, with no parent.
     */
    private val mRoot: View by lazy<View> {
        LayoutInflater.from(context).inflate(R.layout.xizhi_ui_layout_default_refresh_footer, null, false)
    }

    override fun getView(): View {
        return mRoot
    }

    /**
     * Only Loading is handled; other states leave the icon and text as the last call set them.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.Loading -> {
                mRoot.findViewById<ImageView>(R.id.footer_iv).visibility = View.VISIBLE
                mRoot.findViewById<TextView>(R.id.footer_tv).text = sFooterText.loading
                (mRoot.findViewById<ImageView>(R.id.footer_iv).background as AnimationDrawable).start()
            }
            else -> {}
        }
    }

    /**
     * The icon is stopped and hidden before the success or fail text is shown, and 300 goes back
     * to the layout as the delay in milliseconds.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        hideLoadingIcon()
        mRoot.findViewById<TextView>(R.id.footer_tv).text = if (success) {
            sFooterText.success
        } else {
            sFooterText.fail
        }
        return 300
    }

    /**
     * The no-more text shows only while there is no more data; it is cleared when the layout
     * resets the flag. Returning true reports it as handled.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // With noMoreData false, the icon is left as it is and only the text is cleared.
        if (noMoreData) hideLoadingIcon()
        mRoot.findViewById<TextView>(R.id.footer_tv).text = if (noMoreData) sFooterText.noMore else ""
        return true
    }

    /**
     * Because the cast uses as?, a background that is not an AnimationDrawable skips the stop, and
     * the icon is still hidden.
     */
    private fun hideLoadingIcon() {
        val iv = mRoot.findViewById<ImageView>(R.id.footer_iv)
        (iv.background as? AnimationDrawable)?.stop()
        iv.visibility = View.GONE
    }


    /**
     * Shared by all DefaultFooter instances and reassignable, for example to localize the four
     * texts.
     */
    companion object {
        var sFooterText: FooterText = FooterText(
            loading = "加载中...",
            success = "加载成功",
            fail = "加载失败",
            noMore = "没有更多数据了"
        )
    }

    /**
     * One text per footer outcome: loading, finished with success, finished with failure, and no
     * more data.
     */
    data class FooterText(
        val loading: String,
        val success: String,
        val fail: String,
        val noMore: String
    )
}
