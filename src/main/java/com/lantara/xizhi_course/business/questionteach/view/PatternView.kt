/*
 * Renders a worked-problem pattern as a scrolling page whose sections are filled from bean lists.
 * The sections are name, features, thoughts, knowledge points, parallel thoughts and review
 * thoughts. Each setter shows or hides its header and container and rebuilds one inflated row per
 * item. Tapping a knowledge point hides pattern_view and shows a TopicWrapperView in its place.
 * That view's dismiss callback restores the page and scrolls back to topView, the view last passed
 * to scrollToTop. Thought rows that carry a node_id report it through Listener.
 */
package com.lantara.xizhi_course.business.questionteach.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.lantara.xizhi_common.utils.ResourceUtils
import com.lantara.xizhi_common.utils.ktx.getLastClickTime
import com.lantara.xizhi_common.utils.ktx.gone
import com.lantara.xizhi_common.utils.ktx.setLastClickTime
import com.lantara.xizhi_common.utils.ktx.visible
import com.lantara.xizhi_common.views.XizhiLateXTextView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.pattern.CQTPatternFeatureBean
import com.lantara.xizhi_course.bean.pattern.CQTPatternThoughtBean
import com.lantara.xizhi_course.bean.questionteach.CQTReviewThoughtBean
import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean
import com.lantara.xizhi_ui_lib.NoInterceptLinearLayout

class PatternView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    /**
     * Held so every setter inflates rows from the same inflater instead of creating one per call.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var mListener: Listener? = null
    /**
     * Last view handed to scrollToTop; read again when the knowledge view is dismissed so the page
     * returns to that section.
     */
    private var topView: View? = null

    init {
        // Attaching to this FrameLayout makes the layout's children its own, which is what lets
        // every setter below reach them with findViewById.
        inflater.inflate(R.layout.xizhi_topic_topic_fragment_pattern_view, this, true)

        // Undoes showKnowledgePoint: re-shows the page it hid, then scrolls to topView; when
        // topView is null nothing is scrolled.
        findViewById<TopicWrapperView>(R.id.pattern_knowledge_view).onDismissListener = {
            findViewById<LinearLayout>(R.id.pattern_view).visible()
            scrollToTop(topView)
        }
    }

    fun setListener(listener: Listener) {
        this.mListener = listener
    }

    fun setPatternName(patternName: String?) {
        // A null or empty name hides both the label and the value view.
        if (!patternName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_pattern_name_left).visibility = VISIBLE
            findViewById<XizhiLateXTextView>(R.id.r_pattern_name_right).visibility = VISIBLE
            findViewById<XizhiLateXTextView>(R.id.r_pattern_name_right).setText(patternName)
        } else {
            findViewById<TextView>(R.id.tv_pattern_name_left).visibility = GONE
            findViewById<XizhiLateXTextView>(R.id.r_pattern_name_right).visibility = GONE
        }
    }

    fun setPatternFeatureData(features: ArrayList<CQTPatternFeatureBean>?) {
        // On null or empty input the header and container are only hidden; rows from an earlier
        // call stay inside the hidden container.
        if (features != null && features.size > 0) {
            findViewById<TextView>(R.id.tv_pattern_feature).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.layout_features).visibility = VISIBLE
            // Clearing first makes a repeated call replace the rows rather than append to them.
            findViewById<LinearLayout>(R.id.layout_features).removeAllViews()

            for (feature in features) {
                // The parent here only supplies layout params, since attachToRoot is false; the
                // row is added to layout_features below.
                val inflateView = inflater.inflate(
                        R.layout.xizhi_topic_layout_pattern_feature_item,
                        findViewById<RelativeLayout>(R.id.layout_problems_pattern_choose), false
                )
                val tvTag = inflateView.findViewById<TextView>(R.id.tv_tag)
                val tvFeature = inflateView.findViewById<XizhiLateXTextView>(R.id.r_feature)
                tvFeature.setText(feature.text)
                // 0维已知  1维待解
                when (feature.type) {
                    // Type 0 gets the "已知" (known) tag and its colours; any other value falls to
                    // the "求解" (to solve) style.
                    0 -> {
                        tvTag.text = "已知"
                        tvTag.setBackgroundResource(R.drawable.xizhi_topic_h_ffe37d_1_c_4_a)
                        tvTag.setTextColor(ResourceUtils.getColor(R.color.xizhi_FFE37D))
                    }
                    else -> {
                        tvTag.text = "求解"
                        tvTag.setBackgroundResource(R.drawable.xizhi_topic_h_72e9e0_1_c_4_a)
                        tvTag.setTextColor(ResourceUtils.getColor(R.color.xizhi_72E9E0))
                    }
                }
                findViewById<LinearLayout>(R.id.layout_features).addView(inflateView)
            }
        } else {
            findViewById<TextView>(R.id.tv_pattern_feature).visibility = GONE
            findViewById<LinearLayout>(R.id.layout_features).visibility = GONE
        }
    }

    fun setPatternThoughtData(thoughts: ArrayList<CQTPatternThoughtBean>?) {
        if (thoughts != null && thoughts.size > 0) {
            findViewById<TextView>(R.id.tv_pattern_thoughts).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.layout_pattern_thoughts_name).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.layout_pattern_thoughts_name).removeAllViews()

            for (index in thoughts.indices) {
                val inflateView = inflater.inflate(
                        R.layout.xizhi_topic_layout_thoughts_item,
                        findViewById<RelativeLayout>(R.id.layout_problems_pattern_choose), false
                )
                // Width MATCH_PARENT and height WRAP_CONTENT replace whatever params inflation
                // produced; the other thought lists keep their inflated params.
                val llp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                inflateView.layoutParams = llp

                // The cast requires the root of the thoughts item layout to be an
                // XizhiLateXTextView, else it throws ClassCastException.
                val tvText = inflateView as XizhiLateXTextView
                // Rows are numbered from 1: index 0 with description "A" shows "1.A".
                tvText.setText("${index + 1}.${thoughts[index].description}")

                findViewById<LinearLayout>(R.id.layout_pattern_thoughts_name).addView(inflateView)
                val nodeId = thoughts[index].node_id
                // Rows without a node_id get no click listener and so do nothing when tapped.
                if (nodeId != null) {
                    // A tap on a row that has a node_id reports it to the listener set at that time.
                    inflateView.setOnClickListener { mListener?.onThoughtClick(nodeId) }
                }
            }

            // Besides scrolling, this records the header as topView for the knowledge view's
            // dismiss callback.
            scrollToTop(findViewById(R.id.tv_pattern_thoughts))
        } else {
            findViewById<TextView>(R.id.tv_pattern_thoughts).visibility = GONE
            findViewById<LinearLayout>(R.id.layout_pattern_thoughts_name).visibility = GONE
        }
    }

    fun setPatternTopicData(topicList: List<CQTTopicBean>?) {
        if (topicList != null && topicList.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_pattern_knowledge_points).visibility = VISIBLE
            findViewById<NoInterceptLinearLayout>(R.id.layout_pattern_knowledge_points).visibility = VISIBLE
            findViewById<NoInterceptLinearLayout>(R.id.layout_pattern_knowledge_points).removeAllViews()

            for (index in topicList.indices) {
                // This local shadows the inflater field; on the right-hand side the field is still
                // the one used, because the local is not in scope yet.
                val inflater = inflater.inflate(
                        R.layout.xizhi_topic_layout_knowledge_points_item,
                        findViewById<RelativeLayout>(R.id.layout_problems_pattern_choose), false
                )
                val textView = inflater as XizhiLateXTextView
                // A null name becomes empty, so index 2 with name "X" shows "3.X ▸".
                textView.setText("${index + 1}.${topicList[index].name ?: ""} ▸")

                // Ignore repeated clicks within 800 ms
                inflater.setOnClickListener {
                    val nowTime = System.currentTimeMillis()
                    // The last-click time is stored per row view, so each row has its own window:
                    // for a non-Checkable row, taps 500 ms apart pass only the first, 900 ms apart
                    // pass both. A Checkable view passes every tap.
                    if (nowTime - inflater.getLastClickTime() > 800 || inflater is Checkable) {
                        inflater.setLastClickTime(nowTime)
                        // The lambda captures this row's index, so it opens the bean shown on this
                        // row.
                        showKnowledgePoint(topicList[index])
                    }
                }

                findViewById<NoInterceptLinearLayout>(R.id.layout_pattern_knowledge_points).addView(inflater)
            }
        } else {
            findViewById<TextView>(R.id.tv_pattern_knowledge_points).visibility = GONE
            findViewById<NoInterceptLinearLayout>(R.id.layout_pattern_knowledge_points).visibility = GONE
        }
    }

    /**
     * Binds the data before making the wrapper visible, so it is never shown with the previous
     * topic. topView is left unchanged, so dismissing returns to the section scrolled to before.
     */
    private fun showKnowledgePoint(cqtTopicBean: CQTTopicBean) {
        findViewById<TopicWrapperView>(R.id.pattern_knowledge_view).bindViewsData(cqtTopicBean)
        findViewById<LinearLayout>(R.id.pattern_view).gone()
        findViewById<TopicWrapperView>(R.id.pattern_knowledge_view).visible()
        findViewById<ScrollView>(R.id.scrollView).scrollToTop()
    }

    /**
     * Unlike the main thoughts, these rows get no click listener and do not move the scroll
     * position or topView.
     */
    fun setPatternParallelThoughtData(parallelThoughts: ArrayList<CQTPatternThoughtBean>?) {
        if (parallelThoughts != null && parallelThoughts.size > 0) {
            findViewById<TextView>(R.id.tv_pattern_other_thoughts).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.layout_pattern_other_thoughts).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.layout_pattern_other_thoughts).removeAllViews()

            for (index in parallelThoughts.indices) {
                val inflater = inflater.inflate(
                        R.layout.xizhi_topic_layout_thoughts_item,
                        findViewById<RelativeLayout>(R.id.layout_problems_pattern_choose), false
                )
                val textView = inflater as XizhiLateXTextView
                textView.setText("${index + 1}.${parallelThoughts[index].description}")

                findViewById<LinearLayout>(R.id.layout_pattern_other_thoughts).addView(inflater)
            }
        } else {
            findViewById<TextView>(R.id.tv_pattern_other_thoughts).visibility = GONE
            findViewById<LinearLayout>(R.id.layout_pattern_other_thoughts).visibility = GONE
        }
    }

    fun setReviewThoughtData(thoughts: ArrayList<CQTReviewThoughtBean>?) {
        if (thoughts != null && thoughts.size > 0) {
            findViewById<TextView>(R.id.tv_pattern_thoughts_review).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.layout_thoughts).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.layout_thoughts).removeAllViews()
            for (index in thoughts.indices) {
                // Inflates through a fresh LayoutInflater from context, with layout_thoughts as
                // the params parent.
                val inflaterRootView = LayoutInflater.from(context).inflate(
                        R.layout.xizhi_topic_layout_thoughts_item,
                        findViewById<LinearLayout>(R.id.layout_thoughts), false
                )
                val rTv = inflaterRootView as XizhiLateXTextView
                rTv.setText("${index + 1}.${thoughts[index].description}")
                findViewById<LinearLayout>(R.id.layout_thoughts).addView(inflaterRootView)
            }

            // Makes the review header the new topView, replacing any thoughts header recorded
            // earlier.
            scrollToTop(findViewById(R.id.tv_pattern_thoughts_review))
        } else {
            findViewById<TextView>(R.id.tv_pattern_thoughts_review).visibility = GONE
            findViewById<LinearLayout>(R.id.layout_thoughts).visibility = GONE
        }
    }

    private fun scrollToTop(view: View?) {
        // Stored even when null, so a null view also clears the position the dismiss callback
        // returns to.
        topView = view
        view?.let { findViewById<ScrollView>(R.id.scrollView).scrollChildToTopAsync(it, 100L, true) }
    }

    /**
     * Set through setListener; onThoughtClick receives the node_id of a tapped main-thought row,
     * and while no listener is set those taps are dropped.
     */
    interface Listener {
        fun onThoughtClick(nodeId: String)
    }
}
