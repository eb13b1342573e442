/*
 * Binds one analysis step of a topic's left-hand list. It shows a fold arrow, a question mark that
 * shows right, wrong or no result, the step text, an optional knowledge-point link, and a bottom
 * divider line. Clicks pass through ClickUtil.isFastClick and then go to the base holder's execute
 * methods with the position or ids captured at bind time. The divider depends on which later items
 * in the list are folded.
 */
package com.lantara.xizhi_course.business.questionteach

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lantara.xizhi_common.utils.ResourceUtils
import com.lantara.xizhi_common.views.XizhiLateXTextView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean
import com.lantara.xizhi_course.bean.questionteach.TopicLeftData
import com.lantara.xizhi_common.utils.ClickUtil

class QuestionTeachLeftOneVHolder(itemView: View) : QuestionTeachLeftBaseViewHolder(itemView) {
    /**
     * The holder loads both result icons once when it is built and reuses them on every bind.
     */
    private val wrongDrawable = ResourceUtils.getDrawable(R.mipmap.xizhi_topic_icon_wrong_round)
    private val rightDrawable = ResourceUtils.getDrawable(R.mipmap.xizhi_topic_icon_right_round)
    fun onBindData(topicLeftDataArrayList: ArrayList<TopicLeftData>, position: Int) {
        val rootView = itemView
        val topicLeftData = topicLeftDataArrayList[position]
        //步骤
        val cqtAnalysisBean = topicLeftData.cqtAnalysisBean
        // With no analysis bean, the method binds nothing and the views keep their earlier state.
        if (cqtAnalysisBean != null) {
            rootView.findViewById<ImageView>(R.id.iv_shrink)
                .setImageResource(if (topicLeftData.isFold) R.mipmap.xizhi_topic_icon_arrow_down else R.mipmap.xizhi_topic_icon_arrow_up)
            rootView.findViewById<ImageView>(R.id.iv_shrink).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ClickUtil.isFastClick()) {
                        return
                    }
                    executeTopicAnalysisCompressEvent(position)
                }
            })
            // The arrow is shown only when a later item exists; with size 3 and position 2, 3 > 3
            // is false, so the arrow is GONE.
            rootView.findViewById<ImageView>(R.id.iv_shrink)
                .visibility = if (topicLeftDataArrayList.size > position + 1) View.VISIBLE else View.GONE
            val score = cqtAnalysisBean.score
            val qaType = topicLeftData.qaType
            // qaType 0 is checked first, so score is ignored in that case. If no branch matches,
            // for example qaType 3 with a null score, tv_q keeps its visibility and icon
            // unchanged.
            if (qaType == 0) {
                if (topicLeftData.isHasQA) {
                    rootView.findViewById<TextView>(R.id.tv_q).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_q).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                } else {
                    rootView.findViewById<TextView>(R.id.tv_q).visibility = View.GONE
                }
            } else if (qaType == 1 || score != null && score == 1) {
                rootView.findViewById<TextView>(R.id.tv_q).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_q).setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null)
            } else if (qaType == 2 || score != null && score == 0) {
                rootView.findViewById<TextView>(R.id.tv_q).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_q).setCompoundDrawablesWithIntrinsicBounds(null, null, wrongDrawable, null)
            }
            rootView.findViewById<TextView>(R.id.tv_q).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A true QuestionTeachFragmentPresenter.hasQA also blocks the question-answer
                    // event.
                    if (ClickUtil.isFastClick() || QuestionTeachFragmentPresenter.hasQA) {
                        return
                    }
                    executeTopicAnalysisCheckQAEvent(cqtAnalysisBean.id)
                }
            })
            rootView.findViewById<XizhiLateXTextView>(R.id.qrt_step).setText(cqtAnalysisBean.simple_description)
            val cqtMethonBean = cqtAnalysisBean.method
            // The link appears only for a method with a non-empty id. The method's fields are
            // copied into a CQTTopicBean for the knowledge-point event.
            if (cqtMethonBean != null && !TextUtils.isEmpty(cqtMethonBean.id)) {
                val bean = CQTTopicBean(cqtMethonBean.id,cqtMethonBean.name,
                    cqtMethonBean.names,cqtMethonBean.explanation,cqtMethonBean.explanations,
                    cqtMethonBean.video)
                rootView.findViewById<View>(R.id.layout_knowledge_points).visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.layout_knowledge_points).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickUtil.isFastClick()) {
                            return
                        }
                        executeTopicAnalysisCheckTopicEvent(bean)
                    }
                })
                rootView.findViewById<XizhiLateXTextView>(R.id.qrt_knowledge_points).setText("""${cqtMethonBean.name} ▸""")
            } else {
                rootView.findViewById<View>(R.id.layout_knowledge_points).visibility = View.GONE
            }
            // index of the last item that is not folded, or -1
            val lastPosition = topicLeftDataArrayList.listIterator(topicLeftDataArrayList.size).run {
                while (hasPrevious()) {
                    if (!previous().isFold) {
                        return@run this.nextIndex()
                    }
                }
                -1
            }
            // The divider shows only above the last unfolded item. For four items where only 0 and
            // 1 are unfolded, lastPosition is 1, so position 0 shows the line and positions 1 to 3
            // hide it.
            val ishasLine = if (lastPosition <= position) false else true
            rootView.findViewById<View>(R.id.view_line_bottom).visibility = if (ishasLine) View.VISIBLE else View.GONE
        }
    }
}
