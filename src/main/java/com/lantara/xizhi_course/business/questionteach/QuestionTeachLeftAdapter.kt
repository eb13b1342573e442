/*
 * Shows TopicLeftData rows with one holder type and one layout. Each bind hands the holder the
 * shared listener, collapses a hidden row to zero height, and lets the holder draw from the whole
 * list and its position.
 */
package com.lantara.xizhi_course.business.questionteach

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.questionteach.TopicLeftData

/**
 * The analysis steps at the left of the question teaching screen; a folded-away step takes no
 * room.
 */
class QuestionTeachLeftAdapter(
    context: Context?,
    private var mData: ArrayList<TopicLeftData>
) : RecyclerView.Adapter<QuestionTeachLeftOneVHolder>() {

    private val mInflater = LayoutInflater.from(context)
    private var mViewHolderListener: QuestionTeachLeftBaseViewHolder.ViewHolderListener? = null

    fun setViewHolderListener(listener: QuestionTeachLeftBaseViewHolder.ViewHolderListener) {
        mViewHolderListener = listener
    }

    /**
     * Keeps the caller's list object itself and redraws all rows. Later changes to that list show
     * only after an update call.
     */
    fun reflushData(data: ArrayList<TopicLeftData>) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * Rebinds count rows from start; for example, (2, 3) redraws rows 2, 3 and 4, so their hidden
     * flags take effect.
     */
    fun updateItems(start: Int, count: Int) {
        notifyItemRangeChanged(start, count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionTeachLeftOneVHolder {
        return QuestionTeachLeftOneVHolder(mInflater.inflate(R.layout.xizhi_topic_item_question_teach_left, parent, false))
    }

    override fun onBindViewHolder(holder: QuestionTeachLeftOneVHolder, position: Int) {
        holder.mViewHolderListener = mViewHolderListener
        val params = holder.itemView.layoutParams
        // The height is set on every bind, not only for hidden rows, because a recycled view may
        // still carry height 0 from an earlier row.
        params.height = if (mData[position].isHiddenView) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        holder.itemView.layoutParams = params
        holder.onBindData(mData, position)
    }

    override fun getItemCount() = mData.size
}
