/*
 * Shows an error state made of an icon, a message and a retry button, all from one inflated
 * layout. The icon and message first come from XML attributes at construction. setType can later
 * replace both with one of three preset pairs, and it shows the retry button only for the
 * network-error type. The retry button does nothing until setOnRetryClickListener installs a
 * callback, which runs before the click is reported to the analytics helper.
 */
package com.lantara.xizhi_ui_lib

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.xizhi_ui_error_view.view.*

class XizhiErrorView
constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    init {
        // Attaching the layout to this view must happen before the synthetic iv_error and tv_error
        // lookups below.
        LayoutInflater.from(context).inflate(R.layout.xizhi_ui_error_view, this, true)
        val styleable = context.obtainStyledAttributes(attributeSet, R.styleable.XizhiErrorView)
        val msg = styleable.getString(R.styleable.XizhiErrorView_xizhi_error_view_msg)
        val icon = styleable.getDrawable(R.styleable.XizhiErrorView_xizhi_error_view_icon)
        iv_error.setImageDrawable(icon)
        tv_error.text = msg
        styleable.recycle()
    }

    // Property initializers declared after init run later, so these maps are still unset inside
    // init and setType must not be called from there.
    private val mIconMap: Map<Int, Int> = mapOf(
            TYPE_404 to R.drawable.xizhi_ui_error_view_404,
            TYPE_NO_DATA to R.drawable.xizhi_ui_error_view_no_data,
            TYPE_NET_ERROR to R.drawable.xizhi_ui_error_view_net_error
    )

    private val mMsgMap = mapOf(
            TYPE_404 to R.string.xizhi_ui_404_hint,
            TYPE_NO_DATA to R.string.xizhi_ui_no_data_hint,
            TYPE_NET_ERROR to R.string.xizhi_ui_net_error_hint
    )

    /**
     * 设置类型
     */
    fun setType(type: Int) {
        mIconMap[type]?.let {
            setImage(it)
        }
        mMsgMap[type]?.let {
            setText(it)
        }
        // This runs for any type, so an unknown value such as 99 keeps the old icon and text but
        // still hides the retry button, while 3 shows it.
        tv_retry.visibility = if (type == TYPE_NET_ERROR) View.VISIBLE else View.GONE
    }

    /**
     * 设置图标
     */
    fun setImage(@DrawableRes id: Int) {
        iv_error.setImageResource(id)
    }

    /**
     * 设置错误消息字符串
     */
    fun setText(id: Int) {
        tv_error.text = resources.getString(id)
    }

    /**
     * 设置错误重试操作
     * 如无设置，此重试按钮将无法使用
     */
    fun setOnRetryClickListener(function: () -> Unit) {
        tv_retry.setOnClickListener {
            function.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    companion object {
        const val TYPE_404 = 1
        const val TYPE_NO_DATA = 2
        const val TYPE_NET_ERROR = 3
    }
}
