/*
 * Draws a row of equal-width text tabs with an indicator image that slides under them, optionally
 * driven by a ViewPager. The constructor reads styled attributes, sizes and tints the indicator,
 * and builds any tabs named in XML. Each measure pass recomputes the indicator's starting margin
 * and its per-tab step from the measured width. Page scroll events store a fractional progress in
 * mProgress, which moves the indicator and highlights the nearest tab by alpha. Because
 * remeasurement reapplies the stored mProgress, the indicator keeps its place when the width
 * changes. Tab clicks go through the bound ViewPager, so they do nothing until bindViewPager is
 * called.
 */
package com.lantara.xizhi_ui_lib.tabview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lantara.xizhi_ui_lib.R

class TabView : LinearLayout {
    /**
     * Stays null until bindViewPager is called, and tab clicks are ignored while it is null.
     */
    private var mViewPager: ViewPager? = null
    private var mTabIndicatorWidth = 0
    /**
     * The width used for the last margin calculation. Resetting it to 0 forces calWidth to
     * recompute on the next measure.
     */
    private var mWidth = 0
    /**
     * Equals page position plus scroll offset, so 1.4 means 40% of the way from tab 1 to tab 2.
     */
    private var mProgress = 0f
    private var mTabIndicatorInitLeftMargin = 0
    /**
     * The pixel step between the indicator positions of adjacent tabs, equal to the width divided
     * by the tab count.
     */
    private var mTabIndicatorDistance: Int = 0
    private var mTabAlphaUnchecked = DEFAULT_UNCHECKED_TAB_ALPHA
    private var mTabAlphaChecked = 1f
    private var mTabTextColor = 0
    private var mTabTextSize = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        View.inflate(context, R.layout.xizhi_tabviewlib_view_tab, this)

        val ta = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.TabView,
            0,
            0
        )
        // Null when the attribute is absent, and then no tabs exist until setTabs is called.
        val tabNames = ta.getTextArray(R.styleable.TabView_XiZhiTabViewTabNames) // Tab名列表
        val indicatorColor =
            ta.getColor(R.styleable.TabView_XiZhiTabViewIndicatorColor, resources.getColor(R.color.xizhi_57CAC6))
        mTabTextColor =
            ta.getColor(R.styleable.TabView_XiZhiTabViewTabTextColor, resources.getColor(R.color.xizhi_1B1B4E))// tab文字颜色
        mTabTextSize = ta.getDimension(
            R.styleable.TabView_XiZhiTabViewTabTextSize,
            resources.getDimension(R.dimen.xizhi_tabview_default_size)
        ).toInt()// tab文字大小
        mTabAlphaUnchecked =
            ta.getFloat(R.styleable.TabView_XiZhiTabViewUncheckedTabAlpha, DEFAULT_UNCHECKED_TAB_ALPHA)// tab文字透明度
        mTabIndicatorWidth = ta.getDimension(
            R.styleable.TabView_XiZhiTabViewIndicatorWidth,
            resources.getDimension(R.dimen.xizhi_tabviewlib_tab_indicator_width)
        ).toInt()// 指示符宽度
        val indicatorHeight = ta.getDimension(
            R.styleable.TabView_XiZhiTabViewIndicatorHeight,
            resources.getDimension(R.dimen.xizhi_tabviewlib_tab_indicator_height)
        ).toInt()// 指示符高度
        // Falls back to the library drawable when the attribute is unset, so the indicator always
        // has an image.
        var indicatorDrawable = ta.getDrawable(R.styleable.TabView_XiZhiTabViewIndicatorDrawable)// 指示符图片
        if (indicatorDrawable == null) indicatorDrawable = resources.getDrawable(R.drawable.xizhi_tabviewlib_bg_s_57cac6_c_4_5_t)
        val showBottomLine = ta.getBoolean(R.styleable.TabView_XiZhiTabViewShowBottomLine, true) // 显示底部分割线
        ta.recycle()

        // 初始化指示符
        findViewById<ImageView>(R.id.iv_tab_indicator).let { iv ->
            val lp = iv.layoutParams
            // Size comes from attributes or dimen defaults, while the horizontal position is set
            // later through leftMargin in setTabProgress.
            lp.height = indicatorHeight
            lp.width = mTabIndicatorWidth
            iv.layoutParams = lp
            iv.setImageDrawable(indicatorDrawable)
            // setColorFilter(int) uses SRC_ATOP mode, so the drawable's shape is kept and its
            // opaque pixels take the color.
            setTabIndicatorColor(indicatorColor)
        }

        tabNames?.let {
            val tabs = arrayListOf<String>()
            // toString drops any styled spans from the XML text array.
            tabNames.forEach { tabs.add(it.toString()) }
            setTabs(tabs)
        }

        findViewById<ImageView>(R.id.view_tab_bottom_line).let {
            it.visibility = if (showBottomLine) View.VISIBLE else View.GONE
        }
    }

    /**
     * Rebuilds every tab from scratch, and each click listener captures its own index as the
     * ViewPager page.
     */
    fun setTabs(tabNames: List<String>) {
        findViewById<LinearLayout>(R.id.ll_tab_container).removeAllViews()
        // Forces the next measure to recompute margins for the new tab count, even if the width
        // has not changed.
        mWidth = 0
        tabNames.forEachIndexed { index, tabName ->
            val tab: TextView = createTab(tabName)
            findViewById<LinearLayout>(R.id.ll_tab_container).addView(tab)
            tab.setOnClickListener {
                // A smooth scroll produces onPageScrolled events, and those events, not the click,
                // move the indicator.
                mViewPager?.setCurrentItem(index, true)
            }
        }
    }

    private fun createTab(tabName: String): TextView {
        val tabTv = TextView(context)
        // Width 0 with weight 1 splits the container equally among tabs, which the distance
        // formula in calWidth assumes.
        val lp = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.weight = 1f
        tabTv.layoutParams = lp
        // The size is already in pixels from getDimension, so COMPLEX_UNIT_PX avoids scaling it a
        // second time.
        tabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize.toFloat())
        tabTv.typeface = Typeface.DEFAULT_BOLD
        tabTv.gravity = Gravity.CENTER
        tabTv.setTextColor(mTabTextColor)
        tabTv.text = tabName
        return tabTv
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super so measuredWidth is valid.
        calWidth()
    }

    private fun calWidth() {
        val tmpWidth = measuredWidth
        // The tab-count check also prevents division by zero below.
        if (tmpWidth == mWidth || getTabCounts() == 0) return
        mWidth = tmpWidth
        // Example: width 1080, 3 tabs, indicator 60 gives 1080/6 - 60/2 = 150, which centres the
        // indicator under tab 0, with a step of 360.
        mTabIndicatorInitLeftMargin = tmpWidth / (getTabCounts() * 2) - mTabIndicatorWidth / 2
        mTabIndicatorDistance = tmpWidth / getTabCounts()
        // The indicator is made visible here, once there are margins to place it.
        findViewById<ImageView>(R.id.iv_tab_indicator).visibility = VISIBLE
        setTabProgress(mProgress)
    }

    fun bindViewPager(viewPager: ViewPager) {
        mViewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Example: page 1 scrolled 40% gives progress 1.4.
                mProgress = position + positionOffset
                setTabProgress(mProgress)
            }

            override fun onPageSelected(position: Int) {

            }
        })
    }

    private fun setTabProgress(progress: Float) {
        // With the numbers above, progress 1.4 gives 150 + 360*1.4 = 654.
        val leftMargin: Int = (mTabIndicatorInitLeftMargin + mTabIndicatorDistance * progress).toInt()
        val iv = findViewById<ImageView>(R.id.iv_tab_indicator)
        val lp = iv.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = leftMargin
        iv.layoutParams = lp

        // Rounds half up, so 1.4 highlights tab 1 and 1.5 highlights tab 2, and every other tab
        // gets the unchecked alpha.
        val currentItemState = (progress + 0.5f).toInt()
        val tabCounts = getTabCounts()
        for (i in 0 until tabCounts) {
            val tab = getTabByPosition(i)
            tab?.let {
                it.alpha = if (i == currentItemState) mTabAlphaChecked else mTabAlphaUnchecked
            }
        }
    }

    private fun getTabByPosition(position: Int): TextView? {
        // Child order matches tab indices because setTabs adds the tabs in list order.
        return findViewById<LinearLayout>(R.id.ll_tab_container).getChildAt(position) as TextView
    }

    /**
     * 设置指示符颜色
     */
    fun setTabIndicatorColor(color: Int) {
        val iv = findViewById<ImageView>(R.id.iv_tab_indicator)
        iv.setColorFilter(color)
    }

    fun setTabBottomLineColor(color: Int) {
        findViewById<ImageView>(R.id.view_tab_bottom_line).setColorFilter(color)
    }

    private fun setTabLeftMargin(leftMargin: Int) {
        val iv = findViewById<ImageView>(R.id.iv_tab_indicator)
        val lp = iv.layoutParams as LinearLayout.LayoutParams
        lp.leftMargin = leftMargin
        iv.layoutParams = lp
    }

    /**
     * 获取tab个数
     */
    fun getTabCounts(): Int {
        // Only tab TextViews are added to this container, so its child count is the number of
        // tabs.
        return findViewById<LinearLayout>(R.id.ll_tab_container).childCount
    }

    companion object {
        const val DEFAULT_UNCHECKED_TAB_ALPHA = 0.2f
    }
}
