/*
 * Wraps a RecyclerView inside a SmartRefreshLayout (id srl) with an empty-state panel, and exposes
 * pull-to-refresh and load-more through plain lambdas. The init block inflates the layout, then
 * applies XML attributes for load-more and list padding. Callers attach an adapter and listeners,
 * and end each refresh or load-more with finishRefresh or finishLoadMore. The companion init sets
 * static default header and footer creators on SmartRefreshLayout itself, so they are shared by
 * every SmartRefreshLayout and not limited to this view.
 */
package com.lantara.xizhi_ui_lib.recyclerview.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lantara.xizhi_ui_lib.R

class XizhiRefreshRecyclerView(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    companion object {
        fun init() {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(object :
                DefaultRefreshHeaderCreator {
                override fun createRefreshHeader(
                    context: Context,
                    layout: RefreshLayout
                ): RefreshHeader {
                    // Each call builds a fresh header with the requesting layout's context, so no
                    // header instance is shared between layouts.
                    return DefaultRefreshHeader(context)
                }
            })
            SmartRefreshLayout.setDefaultRefreshFooterCreator(object :
                DefaultRefreshFooterCreator {
                override fun createRefreshFooter(
                    context: Context,
                    layout: RefreshLayout
                ): RefreshFooter {
                    return DefaultFooter(context)
                }
            })
        }
    }

    /**
     * Resolved on first use, and that first use is in init after inflation, so the id lookup finds
     * the inflated RecyclerView.
     */
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.refresh_recycler_view_rv) }

    init {
        // attachToRoot is true, so the inflated children sit directly under this FrameLayout, and
        // every later findViewById depends on that.
        LayoutInflater.from(context).inflate(R.layout.xizhi_recyclerview_layout_refreshrecyclerview, this, true)
        // When attributeSet is null, each getter returns its default: load-more stays enabled and
        // all four paddings are 0.
        context.obtainStyledAttributes(attributeSet, R.styleable.XizhiRefreshRecyclerView).apply {
            val enableLoadMore = getBoolean(R.styleable.XizhiRefreshRecyclerView_enable_load_more, true)
            // getDimension returns pixels as a float, and toInt truncates it, so 12.7px becomes
            // 12.
            val topPadding = getDimension(R.styleable.XizhiRefreshRecyclerView_recyclerview_top_padding, 0f).toInt()
            val bottomPadding = getDimension(R.styleable.XizhiRefreshRecyclerView_recyclerview_bottom_padding, 0f).toInt()
            val leftPadding = getDimension(R.styleable.XizhiRefreshRecyclerView_recyclerview_left_padding, 0f).toInt()
            val rightPadding = getDimension(R.styleable.XizhiRefreshRecyclerView_recyclerview_right_padding, 0f).toInt()

            // All values are already copied into locals, so recycling here before they are applied
            // is fine.
            recycle()
            enableLoadMore(enableLoadMore)

            // The default is a vertical LinearLayoutManager, and setLayoutManager can replace it
            // later.
            mRecyclerView.layoutManager = LinearLayoutManager(context)
            mRecyclerView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        mRecyclerView.adapter = adapter;
    }

    fun setLayoutManager(layoutManager: LinearLayoutManager? = null) {
        // Passing null, or nothing, restores a fresh vertical LinearLayoutManager instead of
        // clearing the manager.
        mRecyclerView.layoutManager = layoutManager ?: LinearLayoutManager(context)
    }

    /**
     * 列表为空时显示text和img
     * @param imgRes 图片资源id
     * @param textRes 文本资源id
     */
    fun setupEmptyView(imgRes: Int, textRes: Int) {
        // textRes must be a valid string id, because Resources.getString throws NotFoundException
        // for an unknown id.
        findViewById<TextView>(R.id.tv_empty).text = resources.getString(textRes)
        findViewById<ImageView>(R.id.iv_empty).setImageResource(imgRes)
    }

    /**
     * 列表为空时显示text和img，文字和图片通过#XizhiRefreshRecyclerView.setupEmptyView(imgRes: Int, textRes: Int)设置
     * @param show 是否显示空页面，true：显示，false：不显示
     */
    fun showEmptyView(show: Boolean) {
        // The panel and the list are always toggled opposite each other, so exactly one of the two
        // is visible.
        findViewById<LinearLayout>(R.id.ll_empty).visibility = if (show) VISIBLE else GONE
        findViewById<RecyclerView>(R.id.refresh_recycler_view_rv).visibility = if (show) GONE else VISIBLE
    }

    /**
     * 设置刷新监听，调用#XizhiRefreshRecyclerView.finishRefresh()结束刷新
     */
    fun setOnRefreshListener(block: () -> Unit) {
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // block gets no arguments, so the caller cannot reach the RefreshLayout and must
                // end the refresh through finishRefresh on this view.
                block()
            }
        })
    }

    /**
     * 设置加载监听，需要设置enableLoadMore(true);调用#XizhiRefreshRecyclerView.finishLoadMore()结束加载
     */
    fun setOnLoadMoreListener(block: () -> Unit) {
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                block()
            }
        })
    }

    /**
     * 调用此方法自动开始刷新
     */
    fun refresh() {
        // Starts the refresh animation from code, which reaches the listener set by
        // setOnRefreshListener the same way a pull gesture does.
        findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
    }

    /**
     * 调用此方法结束刷新动画
     */
    fun finishRefresh() {
        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
    }

    /**
     * 调用此方法自动开始加载更多
     */
    fun loadMore() {
        findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore()
    }

    /**
     * 加载更多结束时调用此方法来结束加载更多（延迟500毫秒）
     * @param success 加载更多过程中有无发生异常，true：无异常发生，加载过程顺利，false：加载更多时出现异常，此次加载失败，请重试
     * @param hasMore 还有没有更多在加载，true：有，false：没有了
     */
    fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        // The third argument means "no more data", so hasMore is inverted: hasMore=false passes
        // true and marks the footer as finished.
        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore(500, success, !hasMore)
    }

    /**
     * 设置是否启用加载更多
     * @param enable true：启用，false：不启用
     */
    fun enableLoadMore(enable: Boolean) {
        // init also calls this with the XML value, so load-more is on unless the attribute or a
        // later call turns it off.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(enable)
    }
}
