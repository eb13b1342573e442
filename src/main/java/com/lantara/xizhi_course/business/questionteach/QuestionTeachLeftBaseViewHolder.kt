/*
 * Gives the left-panel topic view holders one optional listener that receives the fold toggle, the
 * question-answer check and the knowledge-point check. Subclasses call these execute methods from
 * their click handlers, and each method does nothing while mViewHolderListener is null.
 */
package com.lantara.xizhi_course.business.questionteach

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean

open class QuestionTeachLeftBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Whoever creates the holder sets this; while it stays null, every event is dropped.
     */
    var mViewHolderListener: ViewHolderListener? = null
    fun executeTopicAnalysisCompressEvent(position: Int) {
        if (mViewHolderListener != null) {
            mViewHolderListener!!.executeTopicAnalysisCompressEvent(position)
        }
    }

    fun executeTopicAnalysisCheckQAEvent(id: String) {
        if (mViewHolderListener != null) {
            mViewHolderListener!!.executeTopicAnalysisCheckQAEvent(id)
        }
    }

    fun executeTopicAnalysisCheckTopicEvent(topic: CQTTopicBean) {
        if (mViewHolderListener != null) {
            mViewHolderListener!!.executeTopicAnalysisCheckTopicEvent(topic)
        }
    }

    open interface ViewHolderListener {
        fun executeTopicAnalysisCompressEvent(position: Int)
        fun executeTopicAnalysisCheckQAEvent(id: String)
        fun executeTopicAnalysisCheckTopicEvent(topic: CQTTopicBean)
    }
}
