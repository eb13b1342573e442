/*
 * Builds a title bar from one inflated layout that holds a title text and a left icon. The
 * constructor reads the title text, color, size, bold flag and icon from XML attributes, then
 * initToolbar pushes them onto the views. initToolbar also wires the icon click to the
 * OnToolbarActionListener and an analytics report. The listener is read at click time, so it can
 * be set at any point after construction, while setNavigationOnClickListener replaces that click
 * handler outright.
 */
package com.lantara.xizhi_ui_lib

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.layout_xizhi_toolbar.view.*

@SuppressLint("CustomViewStyleable")
/**
 * 自定义toolbar控件
 */
class XizhiToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    private val mContext: Context = context
    private var mMainTitle: String
    private val mMainTitleColor: Int
    private var mMainTitleSize: Int
    private var mMainTitleBold = false

    private val mLeftIcon: Drawable?

    //view
    private val mToolbarView: View

    init {
        mToolbarView = LayoutInflater.from(context).inflate(R.layout.layout_xizhi_toolbar, this, true)
        val mStyleable = context.obtainStyledAttributes(attrs, R.styleable.XizhiToolbar)
        mMainTitle = mStyleable.getString(R.styleable.XizhiToolbar_main_title) ?: ""
        mMainTitleColor = mStyleable.getColor(R.styleable.XizhiToolbar_main_title_color, Color.WHITE)
        // getDimension returns pixels, and the fallback converts 18sp with the display metrics, so
        // at a scaled density of 3 it is 54f before toInt drops any fraction.
        mMainTitleSize = mStyleable.getDimension(R.styleable.XizhiToolbar_main_title_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, context.resources.displayMetrics)).toInt()
        mMainTitleBold = mStyleable.getBoolean(R.styleable.XizhiToolbar_main_title_bold, false)

        mLeftIcon = mStyleable.getDrawable(R.styleable.XizhiToolbar_left_icon)

        mStyleable.recycle()
        initToolbar()
    }

    /**
     * 初始化
     */
    private fun initToolbar() {
        //标题样式
        setMainTitle(mMainTitle)
        setMainTitleBold(mMainTitleBold)
        setMainTitleColor(mMainTitleColor)

        // The size is already in pixels, so it is applied with the pixel unit rather than sp,
        // which would scale it a second time.
        xizhi_toolbar_main_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMainTitleSize.toFloat())
        xizhi_toolbar_left_icon.setImageDrawable(mLeftIcon)
        xizhi_toolbar_left_icon.setOnClickListener {
            // With no listener set, a tap only reaches the analytics call.
            listener?.onLeftIconClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setMainTitle(title: String) {
        xizhi_toolbar_main_title.text = title
    }

    /**
     * 是否加粗
     */
    fun setMainTitleBold(bold: Boolean) {
        val mPaint = xizhi_toolbar_main_title.paint
        // Thickens the drawn strokes of the current typeface instead of switching to a bold font.
        mPaint.isFakeBoldText = bold
    }

    /**
     * 设置标题颜色
     */
    fun setMainTitleColor(color: Int) {
        xizhi_toolbar_main_title.setTextColor(color)
    }

    /**
     * 获取标题控件
     */
    fun getTitleView(): TextView {
        // Returns the title view itself, so callers can change properties this class has no setter
        // for.
        return this.xizhi_toolbar_main_title
    }

    interface OnToolbarActionListener {
        /**
         * 左图标点击
         */
        fun onLeftIconClick()
    }

    private var listener: OnToolbarActionListener? = null

    fun setOnToolbarActionListener(listener: OnToolbarActionListener) {
        this.listener = listener
    }

    /**
     * 导航栏回退按钮
     */
    fun setNavigationOnClickListener(listener: View.OnClickListener) {
        // Replaces the handler installed by initToolbar, so after this call a tap on the icon no
        // longer reaches the OnToolbarActionListener or the analytics report.
        mToolbarView.findViewById<ImageView>(R.id.xizhi_toolbar_left_icon)?.setOnClickListener(listener)
    }

    private fun dp2px(dp: Int): Float {
        return (this.resources.displayMetrics.density * dp + 0.5).toFloat()
    }

}
