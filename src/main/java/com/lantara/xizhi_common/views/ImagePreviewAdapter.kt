/*
 * Supplies one full-size ImageView page for each ImageData and loads that item's url into it with
 * Glide.
 */
package com.lantara.xizhi_common.views

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lantara.xizhi_common.bean.media.ImageData

class ImagePreviewAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: List<ImageData> = arrayListOf()
        set(value) {
            field = value
            // Every new list rebinds all pages at once, with no per-item change tracking.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The holder has no fields of its own; onBindViewHolder gets the ImageView back by casting
        // itemView.
        return object : RecyclerView.ViewHolder(imageView) {}
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading into the same ImageView again replaces its earlier request, so a recycled page
        // does not show a stale image.
        Glide.with(holder.itemView)
            .load(data[position].url)
            .into((holder.itemView as ImageView))
    }
}
