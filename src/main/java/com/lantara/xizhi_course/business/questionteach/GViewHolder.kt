/*
 * Shows one image with its caption as a pager page: createView inflates the item layout and keeps
 * its image and text views, then UpdateUI fills them from an ImageData, loading url through Glide
 * and setting name as the caption.
 */
package com.lantara.xizhi_course.business.questionteach

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cc.ibooker.zviewpagerlib.Holder

import com.bumptech.glide.Glide
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_course.R

class GViewHolder : Holder<ImageData> {
    private lateinit var imageView: ImageView
    private lateinit var textView: TextView
    override fun createView(context: Context): View {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.xizhi_topic_activity_topic_generalvplayout_item, null, false)
        imageView = view.findViewById<View>(R.id.iv_pic) as ImageView
        textView = view.findViewById<View>(R.id.tv_desc) as TextView
        return view
    }

    /**
     * Needs createView to have run first, because both views are lateinit.
     */
    override fun UpdateUI(context: Context, position: Int, data: ImageData) {
        Glide.with(context).load(data.url).into(imageView)
        textView.text = data.name
    }
}
