/*
 * Wraps a dialog layout with a title and up to two buttons, set up by chained calls that each
 * return the dialog. Each button setter shows its button and installs a click handler. That
 * handler runs the optional action, dismisses the dialog when auto-dismiss is on and then reports
 * the click to analytics. The highlight calls paint a button with the stored color, which defaults
 * to the colorPrimary resource.
 */
package com.lantara.xizhi_ui_lib.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lantara.xizhi_ui_lib.R

/**
 * 封装的dialog
 */
class XizhiDialog(context: Context) : Dialog(context) {
    private var mAutoDismiss = true
    private var mHighlightColor: Int

    init {
        setContentView(R.layout.xizhi_dialog)
        // The color is resolved once here, and setHighlightColor only changes later highlight
        // calls, not buttons already highlighted.
        mHighlightColor = context.resources.getColor(R.color.colorPrimary)
    }

    /**
     *  设置标题
     */

    fun setTitleTv(resId: Int): XizhiDialog {
        findViewById<TextView>(R.id.tv_title).apply {
            text = getTextById(resId)
        }
        return this
    }

    /**
     * 设置左侧按钮显示文本和监听
     */
    fun setLeftButton(resId: Int, onClickAction: Runnable? = null): XizhiDialog {
        findViewById<TextView>(R.id.tv_left).apply {
            text = getTextById(resId)
        }
        findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            onClickAction?.run()

            // The flag is read at click time, so setAutoDismiss still applies when called after
            // the buttons are set.
            if (mAutoDismiss) {
                dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return this
    }


    /**
     * 设置右侧按钮显示文本和监听
     *
     */
    fun setRightButton(resId: Int, onClickAction: Runnable? = null): XizhiDialog {
        findViewById<TextView>(R.id.tv_right).apply {
            text = getTextById(resId)
        }
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            onClickAction?.run()
            if (mAutoDismiss) {
                dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The divider is made visible only here, not by setLeftButton.
        findViewById<View>(R.id.v_divider).visibility = View.VISIBLE
        return this
    }


    /**
     * Takes a color resource id rather than a color value, and must be called before highlightLeft
     * or highlightRight for them to use it.
     */
    fun setHighlightColor(resId: Int) {
        mHighlightColor = context.resources.getColor(resId)
    }

    fun highlightLeft(): XizhiDialog {
        findViewById<TextView>(R.id.tv_left).setTextColor(mHighlightColor)
        return this
    }

    fun highlightRight(): XizhiDialog {
        findViewById<TextView>(R.id.tv_right).setTextColor(mHighlightColor)
        return this
    }


    /**
     * 点击操作后是否自动dismiss
     */
    fun setAutoDismiss(autoDismiss: Boolean) {
        mAutoDismiss = autoDismiss
    }

    /**
     * 设置可否点击取消
     */
    fun setIsCancelable(canCancel: Boolean): XizhiDialog {
        // Passing false also stops the back button and outside taps from closing the dialog.
        setCancelable(canCancel)
        return this
    }



    /**
     * 获取字符串
     */
    private fun getTextById(resId: Int): CharSequence {
        return context.resources.getText(resId)
    }
}
