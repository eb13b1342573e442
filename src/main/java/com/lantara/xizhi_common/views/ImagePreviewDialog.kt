/*
 * Shows a full-screen, swipeable row of images starting at a given index, with one dot per image
 * and the current image's name. onCreate sets up the window and the RecyclerView. initData then
 * builds the dots, gives the list to ImagePreviewAdapter, and attaches a PagerSnapHelper so each
 * swipe settles on one page. It also updates the indicator whenever scrolling stops. The dots, the
 * adapter data and imageList must match in length, because refreshIndicator indexes dots by image
 * position; setImages rebuilds all three together and relies on onCreate having set the content
 * view.
 */
package com.lantara.xizhi_common.views

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.utils.DensityUtil
import com.lantara.xizhi_common.utils.ResourceUtils

/**
 * @param context      上下文
 * @param imageList    图片列表
 * @param position     图片下标
 * @param themeResId   主题样式
 */
class ImagePreviewDialog(
    context: Context,
    private var imageList: List<ImageData>,
    private var position: Int = 0,
    themeResId: Int = R.style.XizhiDialog
) : Dialog(context, themeResId) {

    private val adapter = ImagePreviewAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xizhi_dialog_big_image)
        // The window gets its color from a resource and is stretched to full size, so the dialog
        // covers the screen.
        window?.setBackgroundDrawable(ColorDrawable(ResourceUtils.getColor(R.color.dialogBackground)))
        window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        setCancelable(true)
        // Tapping the background outside the pages closes the dialog.
        findViewById<ConstraintLayout>(R.id.xizhi_dialog_gib_image_root).setOnClickListener {
            this.dismiss()
        }
        //初始化图片切换
        findViewById<RecyclerView>(R.id.image_preview_rv).adapter = adapter
        initData()
    }

    private fun initData() {
        showDots()
        adapter.data = imageList
        //设置分页
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.image_preview_rv))
        //设置监听滑动
        findViewById<RecyclerView>(R.id.image_preview_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reacts only once scrolling is idle, so the indicator changes once per swipe
                // after the snap has settled, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstCompletePosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    refreshIndicator(firstCompletePosition)
                }
            }
        })
        // The listener reacts only to scroll state changes, so the indicator for the starting
        // position is set here directly after the jump.
        findViewById<RecyclerView>(R.id.image_preview_rv).scrollToPosition(position)
        refreshIndicator(position)
    }

    /** One indicator dot for each image. */
    private fun showDots() {
        // Cleared first so a new image list does not duplicate dots.
        findViewById<LinearLayout>(R.id.image_indicator).removeAllViews()
        imageList.forEach {
            findViewById<LinearLayout>(R.id.image_indicator).addView(
                ImageView(context).apply {
                    // Each dot is 8 dp square with 4 dp margins on both sides, so neighbouring
                    // dots sit 8 dp apart.
                    layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(8f), DensityUtil.dp2px(8f))
                        .apply { setMargins(DensityUtil.dp2px(4f), 0, DensityUtil.dp2px(4f), 0) }
                    setImageResource(R.drawable.dot_d8d8d8_8)
                })
        }
    }

    /**
     * 设置图片列表
     */
    @Suppress("Unused")
    fun setImages(imageList: List<ImageData>, position: Int = 0) {
        // Both fields are replaced before the dots and pages are rebuilt, so refreshIndicator
        // indexes the new list.
        this.imageList = imageList
        this.position = position
        showDots()
        adapter.data = imageList
        findViewById<RecyclerView>(R.id.image_preview_rv).scrollToPosition(position)
        refreshIndicator(position)
    }

    /**
     * Shows the name of the image at pos, tints every dot dark grey, then tints the dot at pos
     * light grey, so exactly one dot stands out. pos must be a valid index into both imageList and
     * the dot row; for example, pos 2 with three images highlights the third dot.
     */
    private fun refreshIndicator(pos: Int) {
        findViewById<TextView>(R.id.image_description).text = imageList[pos].name
        (0 until imageList.size).forEach {
            (findViewById<LinearLayout>(R.id.image_indicator).getChildAt(it) as ImageView).imageTintList =
                ColorStateList.valueOf(Color.parseColor("#4E4E4E"))
        }
        (findViewById<LinearLayout>(R.id.image_indicator).getChildAt(pos) as ImageView).imageTintList =
            ColorStateList.valueOf(Color.parseColor("#CCCCCC"))
    }
}
