/*
 * Supplies the homework list rows and picks a row view from each record's isFinished flag.
 * Unfinished records get UnfinishedHomeworkItemView and all others get FinishedHomeworkItemView,
 * each wrapped in a HomeworkListViewHolder.
 */
package com.lantara.xizhi_homework.business.homeworklist

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lantara.xizhi_common.bean.homework.UserHomeworkData

/**
 * 作业列表适配器
 * @param context 上下文
 */
class HomeworkListAdapter(context: Context) : RecyclerArrayAdapter<UserHomeworkData>(context) {
    companion object {
        const val TYPE_UNFINISHED = 0x01
        const val TYPE_FINISHED = 0x02
    }

    /**
     * Any view type other than TYPE_UNFINISHED falls through to the finished view.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return HomeworkListViewHolder(when (viewType) {
            TYPE_UNFINISHED -> UnfinishedHomeworkItemView(parent.context)
            else -> FinishedHomeworkItemView(parent.context)
        })
    }

    override fun getViewType(position: Int): Int {
        // The record is read straight from mObjects by position, so the position must be within
        // the current data.
        val data = mObjects[position]
        return when (data.isFinished) {
            true -> TYPE_FINISHED
            else -> TYPE_UNFINISHED
        }
    }
}
