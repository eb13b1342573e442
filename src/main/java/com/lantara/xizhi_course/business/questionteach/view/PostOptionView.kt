/*
 * Builds one text row per option, stacked vertically. A tap marks that row selected, clears the
 * others, then passes the index to the listener.
 */
package com.lantara.xizhi_course.business.questionteach.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.lantara.xizhi_course.R

/**
 * The options of a question asked after a step: one can be picked; the listener gets its index.
 */
class PostOptionView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private var mListener: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setPostOptionBean(options: List<String>?) {
        // Each call drops the previous rows, so any selection resets. A null list leaves the view
        // empty.
        removeAllViews()
        options?.forEachIndexed { index, option ->
            val item = LayoutInflater.from(context).inflate(R.layout.xizhi_course_post_option_item, this, false) as TextView
            item.text = option
            item.setOnClickListener {
                // Selection goes by child index, which matches the option index only while these
                // rows are the only children.
                for (i in 0 until childCount) getChildAt(i).isSelected = i == index
                mListener?.invoke(index)
            }
            addView(item)
        }
    }

    fun setListener(listener: (Int) -> Unit) {
        mListener = listener
    }
}
