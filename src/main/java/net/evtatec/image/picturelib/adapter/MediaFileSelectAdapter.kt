/*
 * Backs a picture grid where tapping a tile's select area toggles it in mediaSelectedList and
 * tapping elsewhere on the tile asks for a preview of that position. select refuses through
 * onOverLimit when the list is full or onOverSize for large files; otherwise it appends and, once
 * the list is full, sends payload 4 to every row. deselect renumbers the other selected rows,
 * removes the item and, when that ends a full state, sends payload 5 to every row. Items match by
 * equality first and then by url, so two models with the same url count as one picture. After each
 * change onSelected receives the adapter's own mutable list.
 */
package net.evtatec.image.picturelib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.io.File

import net.evtatec.image.picturelib.databinding.ItemMediaFileChooseBinding
import net.evtatec.image.picturelib.model.PictureDataModel
import net.evtatec.image.picturelib.utils.Utils

/**
 * Picture grid with an ordered selection of at most maxSelectCount items, each numbered by its
 * order. Payloads: 1 shows the number, 2 shows unselected, 4 masks the row if unselected, 5
 * removes the mask unless the file is over size.
 */
class MediaFileSelectAdapter(
    val context: Context,
    private val maxSelectCount: Int
) : RecyclerView.Adapter<MediaFileSelectAdapter.ViewHolder>() {

    var onPreview: ((Int) -> Unit)? = null
    var onSelected: ((List<PictureDataModel>) -> Unit)? = null
    var onOverLimit: (() -> Unit)? = null
    var onOverSize: (() -> Unit)? = null
    var data: List<PictureDataModel> = ArrayList()

    /**
     * List order is the number shown on a tile: index 0 shows "1", index 1 shows "2".
     */
    var mediaSelectedList: MutableList<PictureDataModel> = ArrayList()

    fun updateData(data: List<PictureDataModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Replaces the selection from outside. Rows that leave the selection get payload 2 and rows in
     * the new list get payload 1. The closing range change has no payload, so every row then gets
     * a full bind that also sets masks for the new list size.
     */
    fun updateSelectedList(list: List<PictureDataModel>) {
        mediaSelectedList.forEach {
            if (!isSelected(it, list)) {
                notifyItemChanged(getDataIndex(it), 2)
            }
        }
        // Copied, so select and deselect change the adapter's list and not the caller's.
        mediaSelectedList = ArrayList(list)
        list.forEach {
            notifyItemChanged(getDataIndex(it), 1)
        }
        notifyItemRangeChanged(0, data.size)
    }

    /**
     * Linear search by url; returns -1 when no loaded item has that url.
     */
    private fun getDataIndex(model: PictureDataModel): Int {
        data.forEachIndexed { index, it ->
            if (it.url == model.url) return index
        }
        return -1
    }

    class ViewHolder(val binding: ItemMediaFileChooseBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(ItemMediaFileChooseBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            payloads.forEach {
                when (it) {
                    1 -> {
                        // getSelectedIndex gives -1 for an unselected item, so the sum is 0 and
                        // nothing changes; an item at list index 2 shows "3".
                        val selectedIndex = getSelectedIndex(data[position]) + 1
                        if (selectedIndex > 0) {
                            holder.binding.rlSelected.visibility = View.VISIBLE
                            holder.binding.tvCount.text = selectedIndex.toString()
                            holder.binding.rlUnselected.visibility = View.GONE
                        }
                    }
                    2 -> {
                        holder.binding.rlSelected.visibility = View.GONE
                        holder.binding.rlUnselected.visibility = View.VISIBLE
                    }
                    4 -> {
                        // Sent when the selection becomes full: only unselected tiles are masked.
                        if (!isSelected(data[position])) holder.binding.ivMask.visibility = View.VISIBLE
                    }
                    5 -> {
                        // Sent when a full selection loses one: masks are cleared except on files
                        // over the size limit.
                        if (!isOverSize(position)) holder.binding.ivMask.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = data[position]
        // Spaces in the path are replaced with %20 before the value goes to Utils.urlFromFile.
        val url = model.url.replace(" ", "%20")
        Glide.with(context)
            .load(Utils.urlFromFile(url))
            .into(holder.binding.ivCover)
        holder.binding.rlRoot.setOnClickListener {
            onPreview?.invoke(position)
        }
        if (isSelected(model)) {
            holder.binding.rlSelected.visibility = View.VISIBLE
            holder.binding.tvCount.text = (getSelectedIndex(model) + 1).toString()
            holder.binding.rlUnselected.visibility = View.GONE
            holder.binding.ivMask.visibility = View.GONE
        } else {
            holder.binding.rlSelected.visibility = View.GONE
            holder.binding.rlUnselected.visibility = View.VISIBLE
            // An unselected tile is masked when no more can be chosen or when its file is over the
            // size limit.
            if (mediaSelectedList.size >= maxSelectCount || isOverSize(position)) {
                holder.binding.ivMask.visibility = View.VISIBLE
            } else {
                holder.binding.ivMask.visibility = View.GONE
            }
        }

        holder.binding.rlSelectArea.setOnClickListener {
            if (isSelected(model)) deselect(position) else select(position)
        }
    }

    private fun isOverSize(position: Int): Boolean {
        // The limit is 20971520 bytes, which is 20 × 1024 × 1024; File.length returns 0 for a
        // missing file, so such a file never counts as oversized.
        return File(data[position].url).length() > 20971520
    }

    private fun select(position: Int) {
        // The limit is checked before the size, so a full list reports onOverLimit even for a
        // large file.
        if (mediaSelectedList.size >= maxSelectCount) {
            onOverLimit?.invoke()
            return
        }
        if (isOverSize(position)) {
            onOverSize?.invoke()
            return
        }
        mediaSelectedList.add(data[position])
        notifyItemChanged(position, 1)
        // Example: with maxSelectCount 3, the third add makes the size 3 and every row gets
        // payload 4.
        if (mediaSelectedList.size >= maxSelectCount) {
            notifyItemRangeChanged(0, data.size, 4)
        }
        onSelected?.invoke(mediaSelectedList)
    }

    private fun deselect(position: Int) {
        // Every other selected row gets payload 1. The rebind runs after the removal below, so the
        // numbers shift down: with A, B, C selected, deselecting B makes C show "2".
        mediaSelectedList.forEach {
            if (it.url == data[position].url) {
                notifyItemChanged(position, 2)
            } else {
                notifyItemChanged(getDataIndex(it), 1)
            }
        }
        mediaSelectedList.removeAt(getSelectedIndex(data[position]))
        // The selection was full before this removal, so every mask except on oversized files is cleared.
        if (mediaSelectedList.size + 1 == maxSelectCount) {
            notifyItemRangeChanged(0, data.size, 5)
        }
        onSelected?.invoke(mediaSelectedList)
    }

    private fun isSelected(
        model: PictureDataModel,
        list: List<PictureDataModel> = mediaSelectedList
    ): Boolean {
        // Tries equals first, then falls back to comparing urls.
        return if (list.contains(model)) {
            true
        } else {
            var isSelected = false
            list.forEach {
                if (it.url == model.url) {
                    isSelected = true
                }
            }
            isSelected
        }
    }

    /**
     * Returns the first index that matches by url when equals finds none, or -1 when neither
     * matches.
     */
    private fun getSelectedIndex(model: PictureDataModel): Int {
        val index = mediaSelectedList.indexOf(model)
        return if (index >= 0) {
            index
        } else {
            var selectedIndex = -1
            mediaSelectedList.forEachIndexed { i, it ->
                if (selectedIndex < 0 && it.url == model.url) {
                    selectedIndex = i
                }
            }
            selectedIndex
        }
    }
}
