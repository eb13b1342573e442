/*
 * Shows schedule entries in a RecyclerView, one inflated row per entry. setData replaces the whole
 * list and redraws it. onBindViewHolder fills each row with a wrapped topic, a time range and the
 * teacher name, and shows either the lookback panel or the wait label by comparing the entry's
 * start and end times with the current clock. The adapter is the click listener for each row and
 * its two controls: every view stores its position in a tag, and onClick maps the clicked view's
 * id to one of three type constants for onScheduleClickListener.
 */
package cn.briretix.yxt.business.liveclass.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.briretix.yxt.R
import cn.briretix.yxt.model.ScheduleEntity

import com.briretix.util.TimeUtil

class ScheduleAdapter(var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * Owned by the adapter; setData copies entries into it rather than keeping the caller's list.
     */
    var dataList = ArrayList<ScheduleEntity.ObjBean>()

    fun setData(list: List<ScheduleEntity.ObjBean>?) {
        // Clearing first means the list is replaced, not appended to; notifyDataSetChanged then
        // redraws every row.
        this.dataList.clear()
        this.dataList.addAll(list!!)
        notifyDataSetChanged();
    }


    var onScheduleClickListener: OnScheduleClickListener? = null

    /**
     * Type codes passed to OnScheduleClickListener.onClick to say which part of the row was
     * tapped.
     */
    companion object {
        const val ITEM_CLICK = 0
        const val ITEM_LOOKBACK = 1
        const val ITEM_WAIT = 2
    }

    interface OnScheduleClickListener {
        fun onClick(position: Int, type: Int, view: View)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.schedule_item_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MyViewHolder
        val data = dataList[position]
        val startTimeE = data.startTime
        val endTimeE = data.endTime
        val startTime = TimeUtil.format(startTimeE, TimeUtil.formatStringYMDHM_POINT)
        val endTime = TimeUtil.format(endTimeE, TimeUtil.formatStringYMDHM_POINT)
        // Keeps only the text after the first space of each formatted time, and ":00" is appended
        // to both to build the range.
        val startHour = startTime.split(" ").toTypedArray()[1]
        val endHour = endTime.split(" ").toTypedArray()[1]
        val hour = "$startHour:00 - $endHour:00"

        val className = data.topic!!
        // A topic of up to 11 characters stays on one line. One of 12 to 20 characters is split
        // after the 10th character. A longer one shows characters 0–9, then 10–19 followed by
        // "...", so a 25-character topic loses its last 5.
        if (className.length <= 11) {
            holder.classNameTv.setText(className)
        } else if (className.length <= 20) {
            val part1 = className.substring(0, 10)
            val part2 = className.substring(10)
            // trimIndent strips the shared indentation, leaving part1, a newline, then part2.
            val text = """
                $part1
                $part2
                """.trimIndent()
            holder.classNameTv.setText(
                    text
            )
        } else {
            val part1 = className.substring(0, 10)
            val part2 = className.substring(10, 20)

            holder.classNameTv.setText(
                    part1 + "\n" + part2 + "..."
            )
        }

        holder.hourTv.setText(hour)
        holder.classTeacher.setText(data.teacherName)

        val s = data.startTime
        val e = data.endTime

        //系统时间
        val currentTimeMillis = System.currentTimeMillis()
        // An ended entry shows the lookback panel, and a future or in-progress one shows the wait
        // label. Each branch sets both views because a recycled holder keeps the previous row's
        // visibility.
        if (e < currentTimeMillis) {
            holder.ll_lookback.visibility = View.VISIBLE
            holder.tv_wait.visibility = View.GONE
        }
        if (s > currentTimeMillis) {
            holder.ll_lookback.visibility = View.GONE
            holder.tv_wait.visibility = View.VISIBLE
        }
        if (s < currentTimeMillis && currentTimeMillis < e) {
            holder.ll_lookback.visibility = View.GONE
            holder.tv_wait.visibility = View.VISIBLE
        }

        holder.ll_lookback.setOnClickListener(this)
        // Rebound on every bind because holders are reused, so the shared onClick reads the
        // current position, not a stale one.
        holder.ll_lookback.setTag(R.id.tag_position, position)
        holder.tv_wait.setOnClickListener(this)
        holder.tv_wait.setTag(R.id.tag_position, position)
        holder.itemView.setOnClickListener(this)
        holder.itemView.setTag(R.id.tag_position, position)


    }


    override fun getItemCount(): Int {
        return dataList.size;
    }

    override fun onClick(v: View) {
        val position = v.getTag(R.id.tag_position) as Int
        // ll_lookback gives ITEM_LOOKBACK and tv_wait gives ITEM_WAIT. Any other id, meaning the
        // row itself, gives ITEM_CLICK.
        when (v.id) {
            R.id.ll_lookback -> onScheduleClickListener!!.onClick(position, ITEM_LOOKBACK, v)
            R.id.tv_wait -> onScheduleClickListener!!.onClick(position, ITEM_WAIT, v)
            else -> onScheduleClickListener!!.onClick(position, ITEM_CLICK, v)
        }
    }

    fun setScheduleClickListener(listener: OnScheduleClickListener) {

        this.onScheduleClickListener = listener
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var classNameTv: TextView
        var hourTv: TextView
        var classTeacher: TextView
        var ll_lookback: LinearLayout
        var tv_wait: TextView

        /**
         * Looks up the row's views once per holder, so binding does not repeat findViewById.
         */
        init {
            classNameTv = itemView.findViewById(R.id.class_name_tv)
            hourTv = itemView.findViewById(R.id.date_hour_tv)
            classTeacher = itemView.findViewById(R.id.tv_classTeacher)
            ll_lookback = itemView.findViewById(R.id.ll_lookback)
            tv_wait = itemView.findViewById(R.id.tv_wait)

        }
    }
}
