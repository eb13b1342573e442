/*
 * Shows paged live lessons as rows with a time range, a topic, an optional video icon and a status
 * line counting days, hours or minutes to the start, or minutes since it began. PagedListAdapter
 * diffs each submitted list with DIFF_CALLBACK. Each holder looks up its views once and sends row
 * clicks to the listener stored in the adapter. Binding builds the status text from the current
 * clock, so a row's text only changes when the row is bound again.
 */
package cn.briretix.yxt.business.liveclass.live

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cn.briretix.yxt.R
import cn.briretix.yxt.model.LiveInfoEntity
import cn.briretix.yxt.util.DateUtils

class LiveClassAdapter : PagedListAdapter<LiveInfoEntity, LiveClassAdapter.VH>(DIFF_CALLBACK) {

    /**
     * Each holder reads this at click time, so setting a new listener also affects rows already
     * created; while it is null, clicks do nothing.
     */
    private var onItemClickListener: ((View, LiveInfoEntity?) -> Unit)? = null

    companion object {
        /**
         * Rows are matched by id, and a matched row is rebound only when equals reports that its
         * contents changed.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LiveInfoEntity>() {
            override fun areItemsTheSame(oldItem: LiveInfoEntity, newItem: LiveInfoEntity): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: LiveInfoEntity, newItem: LiveInfoEntity): Boolean {
                return oldItem == newItem
            }

        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvClassTime : TextView
        var tvClassName: TextView
        var tvTimeStarted : TextView
        var tvEnterClass : TextView

        init {
            tvClassTime = itemView.findViewById(R.id.tvClassTime)
            tvClassName = itemView.findViewById(R.id.tvClassName)
            tvTimeStarted = itemView.findViewById(R.id.tvTimeStarted)
            tvEnterClass = itemView.findViewById(R.id.tvEnterClass)

            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder is detached or its position is
                // pending, so the click is dropped instead of reading the wrong item; getItem can
                // still return null for a placeholder, which is why the listener takes a nullable
                // entity.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClickListener?.invoke(itemView, getItem(position))
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val context = holder.itemView.context
        // Null items are paging placeholders and are not bound.
        val liveInfo = getItem(position)?: return
        with(holder) {
            tvClassTime.text = DateUtils.getFormatClassTime(context, liveInfo.startTime, liveInfo.endTime)
            tvClassName.text = liveInfo.topic
            // Passing 0 clears the start drawable, so only video lessons show the icon.
            tvTimeStarted.setCompoundDrawablesRelativeWithIntrinsicBounds(if (liveInfo.isVideo)
                R.drawable.ic_video
            else 0, 0, 0, 0)
            tvTimeStarted.text = getTimeStartedSpannable(context, liveInfo.startTime)
        }
    }

    /**
     * 获取状态文字
     */
    private fun getTimeStartedSpannable(context: Context, time: Long): Spannable {
        // Seconds until the start, negative once the lesson has begun.
        val diff = (time - System.currentTimeMillis()) / 1000
        val string: String
        var num: Long = 0
        var color = context?.resources?.getColor(R.color.theme_text_color_spec) ?: Color.parseColor("#FF01987E")
        // Branches run from the largest range down: 5400 s gives 1 hour; exactly 3600 s is not
        // over an hour and gives 3600/60+1 = 61 minutes; 270 s turns red and gives 4+1 = 5
        // minutes; -125 s gives 2 minutes since the start.
        when {
            diff > 24 * 3600 -> {
                num = diff / (24 * 3600)
                string = context.getString(R.string.liveclass_will_start_in_day, num)
            }
            diff > 3600 -> {
                num = diff / 3600
                string = context.getString(R.string.liveclass_will_start_in_hour, num)
            }
            diff > 5*60 -> {
                num = diff / 60 + 1
                string = context.getString(R.string.liveclass_time_will_start_in_minute, num)
            }
            diff > 0 -> {
                color = Color.parseColor("#FFFF0000")
                num = diff / 60 + 1
                string = context.getString(R.string.liveclass_time_will_start_in_minute, num)
            }
            else -> {
                num = -diff / 60
                string = context.getString(R.string.liveclass_time_started_minute, num)
            }
        }

        val builder = SpannableStringBuilder(string)
        val s = num.toString()
        // The span colors the first match of the number's text in the formatted string, so only
        // the count is highlighted.
        val start = string.indexOf(s)
        builder.setSpan(ForegroundColorSpan(color), start, start + s.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_liveclass, parent, false))
    }

    fun setOnItemClickListener(onItemClickListener: ((View, LiveInfoEntity?) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }
}
