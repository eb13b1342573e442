/*
 * Shows each ImageData as a full-size ImageView loaded by Glide, and opens an ImagePreviewDialog
 * over the whole list at the tapped position.
 */
package com.lantara.xizhi_course.business.questionteach.view

import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.utils.ktx.getLastClickTime
import com.lantara.xizhi_common.utils.ktx.setLastClickTime
import com.lantara.xizhi_common.views.ImagePreviewDialog
import com.lantara.xizhi_ui_lib.recyclerview.SimpleViewHolder

/**
 * 知识点图片适配器，点击图片打开预览
 */
class KnowledgeImageAdapter(
    var data: List<ImageData>
) : RecyclerView.Adapter<SimpleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        // A bare ImageView is the item view, so onBindViewHolder can cast itemView to ImageView.
        val itemView = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return SimpleViewHolder(itemView)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val imageView = holder.itemView as ImageView
        // The listener is set again on every bind and captures that bind's position.
        imageView.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // A tap opens the preview only if more than 800 ms have passed since the last recorded
            // tap on this view, so taps at 1000 and 1500 ms open one dialog; Checkable views skip
            // the wait.
            if ((currentTime - it.getLastClickTime() > 800 || it is Checkable)) {
                it.setLastClickTime(currentTime)
                ImagePreviewDialog(imageView.context, data, position).show()
            }
        }
        //加载图片
        Glide.with(imageView)
            .load(data[position].url)
            .into(imageView)
    }

}
