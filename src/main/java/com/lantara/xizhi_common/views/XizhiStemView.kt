/*
 * A compound LinearLayout that shows a question stem as LaTeX-capable text followed by a
 * horizontal row of tappable images. setStem stores the question type, stem, source and image
 * list, pushes the text into the inflated text view, and attaches a fresh adapter to the image
 * list only when images are present, hiding the list otherwise. The inner adapter reads the stored
 * image list at bind time, loads each URL with Glide, and opens BigImageDialog on the image URL
 * when an item is tapped.
 */
package com.lantara.xizhi_common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.bean.media.ImageData

import kotlin.jvm.JvmOverloads

class XizhiStemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var mView: View? = null
    private var mLaTeXTextView: XizhiLateXTextView? = null
    private var mImgLayout: RecyclerView? = null
    private var mStem: String? = ""
    private var mSource: String? = ""
    private var mImages: ArrayList<ImageData>? = ArrayList()
    private var mQuestionType = 0
    private var isEditable = false

    init {
        // With a root and attachToRoot set to true, inflate returns the root, so mView is this
        // view itself and the lookups below search its own children.
        mView = LayoutInflater.from(context).inflate(R.layout.xizhi_common_layout_stem_view, this, true)
        mLaTeXTextView = mView!!.findViewById(R.id.xizhi_common_stem_view_title)
        mImgLayout = mView!!.findViewById(R.id.xizhi_common_stem_view_img)
        mStem = ""
        mSource = ""
        mImages = ArrayList()
    }

    fun setStem(questionType: Int,
                stem: String?,
                source: String?,
                imgs: ArrayList<ImageData>?) {
        mQuestionType = questionType
        mStem = stem
        mSource = source
        mImages = imgs
        // A null source is sent as an empty string, while a null stem is passed through as is.
        mLaTeXTextView?.setText(mStem, mSource ?: "", mQuestionType)
        mLaTeXTextView?.setLatexClickable(true)
        if (!imgs.isNullOrEmpty()) {
            mImgLayout?.run {
                // A new adapter is set on every call with images; it keeps no copy and reads
                // mImages on each bind, so the list passed in here is the one shown.
                adapter = StemImageAdapter()
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                visibility = View.VISIBLE
            }
        } else {
            // A null or empty list hides the row, and no adapter is attached.
            mImgLayout?.visibility = View.GONE
        }
    }

    @JvmOverloads
    fun edit(editable: Boolean = true) {
        isEditable = editable
    }

    /**
     * Looks up the same id as mLaTeXTextView, so both refer to the same title view.
     */
    fun getLatexView(): XizhiLateXTextView? {
        return mView?.findViewById<XizhiLateXTextView>(R.id.xizhi_common_stem_view_title)
    }

    inner class StemImageAdapter : RecyclerView.Adapter<StemImageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StemImageViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.xizhi_common_layout_item_stem_image, parent, false)
            return StemImageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mImages?.size ?: 0
        }

        override fun onBindViewHolder(holder: StemImageViewHolder, position: Int) {
            with(holder.itemView) {
                // Each call indexes mImages by position, so the list must not shrink after setStem
                // without replacing the adapter.
                Glide.with(context).load(mImages?.get(position)?.url).into(findViewById<ImageView>(R.id.xizhi_common_stem_image_item_image))
                findViewById<XizhiLateXTextView>(R.id.xizhi_common_stem_image_item_tag).setText(mImages?.get(position)?.name ?: "")
                // The listener captures the position at bind time, and the URL is read only when
                // the item is tapped.
                setOnClickListener(OnClickListener {
                    BigImageDialog(context, mImages?.get(position)?.url ?: "").show()
                })
            }
        }
    }

    inner class StemImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
