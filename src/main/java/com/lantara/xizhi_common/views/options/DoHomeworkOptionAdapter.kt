/*
 * Binds a list of strings to RecyclerView rows, rendering each through a XizhiLateXTextView and
 * reporting the tapped row's position to an optional listener. A null list is shown as an empty
 * list.
 */
package com.lantara.xizhi_common.views.options

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.views.XizhiLateXTextView

class DoHomeworkOptionAdapter(private val mContext: Context, private val mDatas : List<String>?) : RecyclerView.Adapter<DoHomeworkOptionAdapter.VH>() {

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface DoHomeworkBottomOptionsClickListener {
        fun onClick(position: Int)
    }

    private var listener: DoHomeworkBottomOptionsClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(mContext).inflate(R.layout.xizhi_homework_cell_do_homework_bottom_option, parent, false)
        return VH(v)
    }

    override fun getItemCount(): Int {
        // A null list counts as 0 items, so onBindViewHolder is never called for it.
        return mDatas?.size ?: 0
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        with(holder.itemView) {
            this.findViewById<XizhiLateXTextView>(R.id.xizhi_homework_cell_do_homework_bottom_option_latex)
                .setText(mDatas!![position])
            setOnClickListener {
                // The position is captured at bind time, while the listener is read at click time,
                // so a listener set after binding still receives clicks.
                listener?.onClick(position)
            }
        }
    }

    fun setListener(listener : DoHomeworkBottomOptionsClickListener)  {
        this.listener = listener
    }
}
