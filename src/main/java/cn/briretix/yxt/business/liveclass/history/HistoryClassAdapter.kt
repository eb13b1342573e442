/*
 * Shows a paged list of history class records in a RecyclerView, with one row per RsEntity, and
 * DIFF_CALLBACK decides which rows changed. Each VH row shows the title, duration, teacher name
 * and favourite state, plus a date header that appears only when its createTime falls on a
 * different date from the row above. Cover images load in a coroutine: a direct HTTP URL is used
 * as it is, otherwise a prefix is fetched from the location-path service and joined to the cover
 * path. Glide then draws the result on the main thread. The caller sets the click callbacks, which
 * receive the item at the clicked position, and binds that carry a payload refresh only the
 * favourite icon.
 */
package cn.briretix.yxt.business.liveclass.history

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
import cn.briretix.yxt.model.HistoryClassEntity
import cn.briretix.yxt.model.hasHttpUrl
import cn.briretix.yxt.util.DateUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryClassAdapter(context: Context) :
    PagedListAdapter<HistoryClassEntity.RsEntity, HistoryClassAdapter.VH>(DIFF_CALLBACK) {

    private val mContext = context

    /**
     * Each callback may stay null, in which case that click does nothing; the item passed in can
     * be null when the paged list has not loaded that position.
     */
    var onItemClickListener: ((view: View, item: HistoryClassEntity.RsEntity?) -> Unit)? = null
    var onFavoriteClickListener: ((view: View, item: HistoryClassEntity.RsEntity?, pos: Int) -> Unit)? =
        null
    var onMenuClickListener: ((view: View, item: HistoryClassEntity.RsEntity?) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_historyclass, parent, false)
        )
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        item?.let { holder.bind(it) }
    }

    /**
     * Any non-empty payload, whatever it holds, skips the full bind and only swaps the favourite
     * icon, so text, header and cover stay as they were.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.updateFavorite(getItem(position))
        }

    }

    /**
     * The holder is inner so that its click handlers and bind can reach getItem and the adapter's
     * listener fields.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTimeline = itemView.findViewById<TextView>(R.id.tvTimeline)
        val ivCover = itemView.findViewById<ImageView>(R.id.ivCover)
        private val ivMenu = itemView.findViewById<ImageView>(R.id.ivMenu)
        private val ivFavorite = itemView.findViewById<ImageView>(R.id.ivFavorite)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        private val tvTeacherName = itemView.findViewById<TextView>(R.id.tvTeacherName)
        private val tvDuration = itemView.findViewById<TextView>(R.id.tvDuration)
        /**
         * Holds the running cover load, so that a rebind of this recycled row can stop a load
         * started for an earlier item.
         */
        private var coverJob: Job? = null

        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is negative while the holder has no valid adapter position, for
                // example during removal, and such clicks are ignored.
                if (position < 0) return@setOnClickListener
                onItemClickListener?.invoke(itemView, getItem(position))
            }
            ivMenu.setOnClickListener {
                val position = adapterPosition
                if (position < 0) return@setOnClickListener
                onMenuClickListener?.invoke(ivMenu, getItem(position))
            }
            ivFavorite.setOnClickListener {
                val position = adapterPosition
                if (position < 0) return@setOnClickListener
                // The position is passed along so that the caller can target this row, for
                // instance with a payload update that reaches updateFavorite.
                onFavoriteClickListener?.invoke(ivFavorite, getItem(position), position)
            }
        }

        fun bind(data: HistoryClassEntity.RsEntity) {
            val position = adapterPosition
            tvTitle.text = data.shortDesc ?: ""
            tvDuration.text = DateUtils.formatDuration(data.duration.toLong())
            // Cancelling first stops a slower load from an earlier item from landing in this row
            // after it has been rebound.
            coverJob?.cancel()
            data.fileCommon?.let { file ->
                coverJob = GlobalScope.launch {
                    // load cover image
                    var coverUrl: String? = null
                    // Failures, including the !! on a null locationPath and service errors, are
                    // printed and leave coverUrl null, so Glide gets a null model and the
                    // placeholder is what the row keeps.
                    try {
                        if (file.hasHttpUrl()) {
                            coverUrl = file.cover
                        } else {
                            val req = LocationInfoReq(listOf(file.locationPath!!))
                            val locationPathResp = RetrofitHelper.yxtService.getLocationPath(req)
                            if (locationPathResp.isSuccessful()) {
                                // Only the first entry of obj is used; a prefix A and a cover B
                                // give the URL A/B.
                                val prefix = locationPathResp.obj?.get(0)?.getPrefix() ?: null
                                coverUrl = if (prefix != null) {
                                    prefix + "/" + file.cover
                                } else {
                                    null
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        println("ex:$ex")
                    } finally {
                        // If the job was cancelled, withContext throws before its block runs, so a
                        // cancelled load never touches ivCover.
                        withContext(Dispatchers.Main) {
                            Glide.with(mContext)
                                .load(coverUrl)
                                .placeholder(R.drawable.default_cover)
                                .into(ivCover)
                        }
                    }
                }
            }
            ivFavorite.setImageResource(if (data.isFavorite) R.drawable.collection_yellow else R.drawable.collection_white)
            // Row 0 always shows the header. Otherwise it shows only when the previous item is
            // loaded and on another date, so dates d1, d1, d2 put headers on rows 0 and 2.
            val isTimelineVisible =
                if (position == 0) true else getItem(position - 1)?.let {
                    !DateUtils.isSameDate(
                        data.createTime,
                        it.createTime
                    )
                }
                    ?: false
            if (isTimelineVisible) {
                tvTimeline.visibility = View.VISIBLE
                tvTimeline.text =
                    DateUtils.getFormattedHistoryClassTime(itemView.context, data.createTime)
            } else {
                tvTimeline.visibility = View.GONE
            }
            tvTeacherName.text = data.teacherName ?: ""
        }

        fun updateFavorite(item: HistoryClassEntity.RsEntity?) {
            // A null item means the position is not loaded yet, and the icon is left unchanged.
            item ?: return
            ivFavorite.setImageResource(if (item.isFavorite) R.drawable.collection_yellow else R.drawable.collection_white)
        }


    }

    companion object {
        /**
         * Rows match by _id, and their contents count as unchanged only when RsEntity equality
         * holds.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HistoryClassEntity.RsEntity>() {
            override fun areItemsTheSame(
                oldItem: HistoryClassEntity.RsEntity,
                newItem: HistoryClassEntity.RsEntity
            ) = oldItem._id == newItem._id

            override fun areContentsTheSame(
                oldItem: HistoryClassEntity.RsEntity,
                newItem: HistoryClassEntity.RsEntity
            ) = oldItem == newItem
        }
    }
}
