/*
 * A knowledge-point panel that switches between a list of topic names and the detail view for one
 * topic. setTopicListData builds one clickable row per CQTTopicBean. A click, debounced to 800 ms,
 * calls showKnowledgePoint, which fills the TopicWrapperView and hides the list. When that wrapper
 * is dismissed, its listener set in init shows the list again.
 */
package com.lantara.xizhi_course.business.questionteach.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.lantara.xizhi_common.utils.ktx.gone
import com.lantara.xizhi_common.utils.ktx.lastClickTime
import com.lantara.xizhi_common.utils.ktx.visible
import com.lantara.xizhi_common.views.XizhiLateXTextView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean
import com.lantara.xizhi_ui_lib.NoInterceptLinearLayout

/**
 * 描述: 点击知识点后的结果展示：知识点解析
 */
class TopicListView constructor(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.xizhi_topic_topic_fragment_knowledge_point_view, this, true)

        // This is the way back from the detail view to the list after showKnowledgePoint has
        // hidden the list.
        findViewById<TopicWrapperView>(R.id.knowledge_point_view).onDismissListener = {
            findViewById<LinearLayout>(R.id.knowledge_point_list).visible()
        }
    }

    /**
     * 设置知识点列表
     */
    fun setTopicListData(cqtTopicBeans: List<CQTTopicBean>?) {
        // A null or empty list returns before removeAllViews, so any rows added earlier stay on
        // screen.
        if (cqtTopicBeans == null || cqtTopicBeans.isEmpty()) {
            return
        }

        findViewById<NoInterceptLinearLayout>(R.id.layout_knowledge_points_list).removeAllViews()
        for (bean in cqtTopicBeans) {
            // The choose layout is passed only as the parent for layout params, with attachToRoot
            // false. The row is then added to a different container below.
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.xizhi_topic_layout_knowledge_points_item,
                findViewById<RelativeLayout>(R.id.layout_knowledge_points_choose), false
            )
            (view as XizhiLateXTextView).setText((bean.name ?: "") + " ▸")
            view.setOnClickListener(object : OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    val currentTime = System.currentTimeMillis()
                    // If clicks come at 1000 ms and then 1500 ms, the second is ignored because
                    // 500 is not more than 800. Checkable views skip the debounce.
                    if (currentTime - view.lastClickTime > 800L || view is Checkable) {
                        view.lastClickTime = currentTime
                        showKnowledgePoint(bean)
                    }
                    // This tracking call runs on every click, including ones the debounce ignored.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)

                }
            })
            findViewById<NoInterceptLinearLayout>(R.id.layout_knowledge_points_list).addView(view)
        }
    }

    /**
     * 显示知识点解析，隐藏知识点列表
     */
    fun showKnowledgePoint(cqtTopicBean: CQTTopicBean) {
        // Data is bound before the swap, so the detail view never appears with stale content.
        findViewById<TopicWrapperView>(R.id.knowledge_point_view).bindViewsData(cqtTopicBean)
        findViewById<LinearLayout>(R.id.knowledge_point_list).gone()
        findViewById<TopicWrapperView>(R.id.knowledge_point_view).visible()

    }
}
