/*
 * A pager strip for a list of images: a RecyclerView shows them, with left and right arrow buttons
 * that scroll one item back or forward. setImages stores the list, picks a mode by its size
 * (hidden, single image with no arrows, or several with arrows), and installs a fresh
 * KnowledgeImageAdapter. The scroll listener added at construction reads the stored list each time
 * scrolling stops to decide which arrows to show. Because of that, the list must be stored before
 * the adapter is set.
 */
package com.lantara.xizhi_course.business.questionteach.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.utils.ktx.gone
import com.lantara.xizhi_common.utils.ktx.invisible
import com.lantara.xizhi_common.utils.ktx.smoothScrollToNext
import com.lantara.xizhi_common.utils.ktx.smoothScrollToPrevious
import com.lantara.xizhi_common.utils.ktx.visible
import com.lantara.xizhi_course.R

/**
 * The (Context, AttributeSet) constructor lets the view be inflated from XML, and the layout is
 * attached to this FrameLayout.
 */
class TopicImagesViewPagerView constructor(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    /**
     * This is read by the scroll listener to find the last index. It is null until setImages runs
     * or after it gets null.
     */
    private var mImages: List<ImageData>? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.xizhi_layout_topic_images_view_pager_view, this, true)
        findViewById<RecyclerView>(R.id.knowledge_point_images).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Arrow visibility is updated only once a scroll settles, not on each frame.
                    // Both arrows are shown first, then hidden at whichever end is reached.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                        findViewById<ImageView>(R.id.iv_left).visible()
                        findViewById<ImageView>(R.id.iv_right).visible()

                        if (layoutManager.findFirstVisibleItemPosition() == 0) {
                            //第一张图不显示左边
                            findViewById<ImageView>(R.id.iv_left).invisible()

                        }

                        // With 3 images, the last index is 3 - 1 = 2. When item 2 is the last one
                        // visible, the right arrow is hidden. A null list counts as size 0, giving
                        // a target of -1.
                        if (layoutManager.findLastVisibleItemPosition() == (mImages?.size
                                ?: 0) - 1
                        ) {
                            //最后一张图不显示右边
                            findViewById<ImageView>(R.id.iv_right).invisible()
                        }
                    }

                }
            })
    }

    //显示 或 隐藏 图片容器，图片控制键
    fun setImages(images: List<ImageData>?) {
        // This is stored before any branch so the scroll listener compares against the list that
        // is now shown.
        this.mImages = images
        if (images == null) {
            hideImagesView()
            return
        }
        // A size of 0 falls through to else and hides the strip, the same as null.
        when (images.size) {
            1 -> {
                //1张图片的情况，只显示图片
                findViewById<ImageView>(R.id.iv_left).invisible();
                findViewById<ImageView>(R.id.iv_right).invisible();
                findViewById<RecyclerView>(R.id.knowledge_point_images).visible();
                // The adapter is replaced on every call, so the scroll position restarts at the
                // first image.
                findViewById<RecyclerView>(R.id.knowledge_point_images).adapter =
                    KnowledgeImageAdapter(images)
            }
            in 2..Integer.MAX_VALUE -> {
                //多张图，显示控制键
                var adapter = KnowledgeImageAdapter(images)

                // The new list starts at position 0, so the left arrow stays hidden until a
                // scroll settles away from position 0.
                findViewById<ImageView>(R.id.iv_left).invisible()
                findViewById<ImageView>(R.id.iv_left).setOnClickListener {
                    findViewById<RecyclerView>(R.id.knowledge_point_images).smoothScrollToPrevious()
                }
                // Inside with, this is the ImageView. The label below makes the click search this
                // whole view for the RecyclerView, not only the arrow's own subtree.
                with(findViewById<ImageView>(R.id.iv_right)) {
                    visible()
                    setOnClickListener {
                        this@TopicImagesViewPagerView.findViewById<RecyclerView>(R.id.knowledge_point_images).smoothScrollToNext()
                    }
                }
                findViewById<RecyclerView>(R.id.knowledge_point_images).visible()
                findViewById<RecyclerView>(R.id.knowledge_point_images).adapter = adapter
            }
            else -> hideImagesView()
        }
    }

    // 隐藏配图布局
    private fun hideImagesView() {
        findViewById<ImageView>(R.id.iv_left).invisible()
        findViewById<ImageView>(R.id.iv_right).invisible()
        // The image list is removed from layout with gone, while the arrows are only made
        // invisible and keep their space.
        findViewById<RecyclerView>(R.id.knowledge_point_images).gone()
    }
}
