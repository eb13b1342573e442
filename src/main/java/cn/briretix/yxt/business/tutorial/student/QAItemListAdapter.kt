/*
 * Shows a paged list of question-and-answer threads in a RecyclerView, with one row per QAItem
 * inflated from layout_item_qa. PagedListAdapter compares pages with DIFF_CALLBACK, and each VH
 * fills in the topic, a relative time, a replied or not-replied badge, and a day header that is
 * hidden when the previous row falls on the same date. Cover URLs are resolved by a background
 * request for a location prefix. Glide then loads the cover on the main thread, but only if the
 * holder still shows the same item. Row taps and "more" taps go to the two optional listener
 * properties, together with the current adapter position.
 */
package cn.briretix.yxt.business.tutorial.student

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import cn.briretix.yxt.R
import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.request.LocationInfoReq
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.model.LocationInfo
import cn.briretix.yxt.model.QAItem
import cn.briretix.yxt.model.isTeacherReplied
import cn.briretix.yxt.util.DateUtils

import com.bumptech.glide.Glide
import com.briretix.util.TimeUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QAItemListAdapter(context: Context) :
        PagedListAdapter<QAItem, QAItemListAdapter.VH>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<QAItem> = object : DiffUtil.ItemCallback<QAItem>() {
            // Items are matched by thread id, so two items whose thread is null also count as the
            // same item, because null == null.
            override fun areItemsTheSame(oldItem: QAItem, newItem: QAItem) = oldItem.thread?.id == newItem.thread?.id

            // Contents match only when id, topic and replied state all match, so a change in
            // detail or cover alone does not cause a rebind.
            override fun areContentsTheSame(oldItem: QAItem, newItem: QAItem) = (oldItem.thread?.id == newItem.thread?.id) &&
                    oldItem.thread?.topic == newItem.thread?.topic &&
                    oldItem.thread?.isTeacherReplied() == newItem.thread?.isTeacherReplied()

        }
    }

    /**
     * Called on a row tap with the tapped view, its adapter position and the item, which can be
     * null while a page placeholder is shown.
     */
    var onItemClickListener: ((view: View, position: Int, item: QAItem?) -> Unit)? = null

    var onMoreClickListener: ((view: View, position: Int, item: QAItem?) -> Unit)? = null

    private val mContext: Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_qa, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet, and bind then stops right
        // after recording the null item.
        holder.bind(getItem(position))
    }

    inner class VH(itemView: View): RecyclerView.ViewHolder(itemView) {
        var qa_date: TextView
        var img: ImageView
        var status: TextView
        var title: TextView
        var time: TextView
        var more_image: ImageView
        /**
         * Holds the item last passed to bind, so the async cover load can tell whether the holder
         * was recycled in the meantime.
         */
        private var boundItem: QAItem? = null

        init {
            qa_date = itemView.findViewById(R.id.qa_date)
            img = itemView.findViewById(R.id.img)
            status = itemView.findViewById(R.id.status)
            title = itemView.findViewById(R.id.title)
            time = itemView.findViewById(R.id.time)
            more_image = itemView.findViewById(R.id.more_image)
            more_image.setOnClickListener { v->
                val pos = adapterPosition
                // NO_POSITION shows up while the holder is being removed or laid out; returning
                // early avoids calling getItem(-1).
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                onMoreClickListener?.invoke(v,adapterPosition, getItem(pos))
            }
            itemView.setOnClickListener {v->
                val pos = adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClickListener?.invoke(v,pos, getItem(pos))
            }
        }

        fun bind(item: QAItem?){
            // This is set before the early return, so even a null item cancels the pending cover
            // result for the previous item through the identity check below.
            boundItem = item

            val thread = item?.thread ?: return
            title.text = thread.topic ?: ""

            val detail = item.detail?.firstOrNull()
            if (detail != null) {
                time.text = TimeUtil.getRelativeTime(itemView.context, detail.createTime)

                // Resolve the cover URL in the background, then load it on the main thread
                GlobalScope.launch {
                    var downloadUrl: String? = null
                    try {
                        // If locationPath is null, the !! throws, the catch handles it, and
                        // downloadUrl stays null.
                        val paths = arrayOf(detail.locationPath!!)
                        val locationInfoResp = RetrofitHelper.yxtService.getLocationPath(LocationInfoReq(paths.toList()))
                        if (locationInfoResp.isSuccessful()) {
                            val locationInfos = locationInfoResp.obj as List<LocationInfo?>?
                            val locationInfo = locationInfos?.get(0)
                            if (locationInfo?.getPrefix() != null) {
                                // The URL is the prefix, a slash, then the cover; for example,
                                // prefix "p" and cover "c.jpg" give "p/c.jpg".
                                downloadUrl = locationInfo?.getPrefix() + "/" + detail?.cover
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        println("ex:" + e)
                    } finally {
                        // The finally block runs after both success and a caught failure, so a
                        // failed lookup still starts a Glide load with a null URL.
                        val finalDownloadUrl = downloadUrl
                        withContext(Dispatchers.Main) {
                            // Compares identity: if the holder was rebound while the request ran,
                            // the result is dropped so the cover cannot land on the wrong row.
                            if (boundItem === item) {
                                Glide.with(mContext).load(finalDownloadUrl)
                                        .placeholder(R.drawable.default_cover)
                                        .into(img)
                            }
                        }
                    }
                }
            } else {
                time.text = TimeUtil.getRelativeTime(itemView.context, thread.createTime)
                // Clearing cancels any Glide load still running for this ImageView, so it cannot
                // overwrite the default cover set next.
                Glide.with(mContext).clear(img)
                img.setImageResource(R.drawable.default_cover)
            }

            // 如果上一个item与当前item是同一天，则隐藏日期
            if (position != 0 && getItem(position - 1).let { prevItem -> prevItem == null || prevItem.thread?.let { prevThread -> DateUtils.isSameDate(prevThread.createTime, thread.createTime) } == true }) {
                qa_date.visibility = View.GONE
            } else {
                qa_date.visibility = View.VISIBLE
                qa_date.text = DateUtils.getFormattedHistoryClassTime(itemView.context, thread.createTime)
            }

            // Both branches set text, colour and background, because a recycled holder keeps the
            // badge state from its previous row.
            if(thread.isTeacherReplied()) {
                status.setText(R.string.teacher_replied)
                status.setTextColor(itemView.context.resources.getColor(R.color.theme_text_color_spec))
                status.setBackgroundResource(R.drawable.qa_status_answered)
            } else {
                status.setText(R.string.teacher_not_replied)
                status.setTextColor(itemView.context.resources.getColor(R.color.theme_text_color_spec))
                status.setBackgroundResource(R.drawable.qa_status_unanswer)
            }
        }
    }

}
