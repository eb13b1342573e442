/*
 * Keeps the item list for a RecyclerView and leaves view binding to subclasses through
 * onBindViewHolderPlus. On each bind it also sets a click listener that reports the item view, its
 * position and its item to an optional listener and to click tracking. setData replaces the list
 * with a copy, and addData appends to it; both redraw every row.
 */
package com.lantara.xizhi_ui_lib.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

abstract class BaseAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener<T>? = null
    /**
     * Private mutable list of items, replaced by setData and grown by addData; getItemCount and
     * click lookups both read it.
     */
    private var mData = mutableListOf<T>()

    /**
     * Returns the internal list itself behind a read-only type, not a copy.
     */
    open fun getData(): List<T> {
        return mData
    }

    /**
     * Null clears the list; otherwise the caller's list is copied, so later changes to it do not
     * reach the adapter.
     */
    open fun setData(data: List<T>?) {
        if (data == null) mData = mutableListOf()
        else mData = data.toMutableList()
        notifyDataSetChanged()
    }

    abstract fun onBindViewHolderPlus(viewHolder: RecyclerView.ViewHolder, position: Int)
    /**
     * The subclass binds first, then a new listener replaces any earlier one on the reused item
     * view; the listener field is read at click time, so setOnItemClickListener takes effect
     * without rebinding.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolderPlus(viewHolder, position)
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                mOnItemClickListener?.onItemClick(viewHolder.itemView, position, mData[position])
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Null or empty input returns without notifying; otherwise items are appended in order and
     * every row is redrawn, not only the new range.
     */
    open fun addData(data: List<T>?) {
        if (data == null || data.isEmpty()) return
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener<T> {
        fun onItemClick(view: View, position: Int, data: T)
    }
}
