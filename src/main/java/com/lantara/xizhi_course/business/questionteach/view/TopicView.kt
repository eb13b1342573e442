/*
 * Shows one topic's explanation: its text, up to two video entries that open a player, and a paged
 * image strip with left and right arrows. bindData stores the image list, hides both video
 * entries, sets the text, then runs initVideos and initImages. The stored list is shared with the
 * scroll listener added in init, which uses its size to decide when the right arrow hides. Arrow
 * taps scroll one page, and when the strip comes to rest the listener recomputes which arrows
 * show.
 */
package com.lantara.xizhi_course.business.questionteach.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.blankj.utilcode.util.ActivityUtils
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.bean.media.VideoData
import com.lantara.xizhi_common.utils.ktx.gone
import com.lantara.xizhi_common.utils.ktx.invisible
import com.lantara.xizhi_common.utils.ktx.lastClickTime
import com.lantara.xizhi_common.utils.ktx.visible
import com.lantara.xizhi_common.utils.ktx.smoothScrollToNext
import com.lantara.xizhi_common.utils.ktx.smoothScrollToPrevious
import com.lantara.xizhi_common.views.XizhiLateXTextView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean
import com.lorvora.xizhi_media.VideoPlayerActivity

class TopicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read by the scroll listener to find the last position; null counts as zero items.
     */
    private var images: List<ImageData>? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.xizhi_layout_knowledge_detail, this, true)
        // Snapping makes each fling or arrow scroll settle on a single image.
        val helper: SnapHelper = PagerSnapHelper()
        helper.attachToRecyclerView(findViewById(R.id.knowledge_point_images))
        findViewById<RecyclerView>(R.id.knowledge_point_images).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 已经停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // Both arrows are shown, then hidden at an end: with 3 images, resting on
                    // position 0 hides the left arrow and resting on position 2 (size 3 minus 1)
                    // hides the right one.
                    val iv_left = findViewById<ImageView>(R.id.iv_left)
                    iv_left.visible()
                    val iv_right = findViewById<ImageView>(R.id.iv_right)
                    iv_right.visible()
                    val first = layoutManager.findFirstVisibleItemPosition()
                    if (first == 0) {
                        val iv_left = findViewById<ImageView>(R.id.iv_left)
                        iv_left.invisible()
                    }
                    val end = layoutManager.findLastVisibleItemPosition()
                    // With no stored images the target is -1, which no visible position equals, so
                    // the right arrow stays shown.
                    if (end == (images?.size ?: 0) - 1) {
                        val iv_right = findViewById<ImageView>(R.id.iv_right)
                        iv_right.invisible()
                    }
                }
            }

        })
    }

    /**
     * A null bean binds everything as null, leaving both video entries hidden and the image strip
     * gone.
     */
    fun bindData(cqtTopicBean: CQTTopicBean?) {
        bindData(
            content = cqtTopicBean?.explanation,
            videos = cqtTopicBean?.video,
            images = cqtTopicBean?.explanation_images
        )
    }

    fun bindData(
        content: String? = null,
        videos: List<VideoData>? = null,
        images: List<ImageData>? = null
    ) {
        this@TopicView.images = images
        // Both entries are hidden on every bind and re-shown by initVideos only when a matching
        // video exists, so a rebind with fewer videos leaves no stale entry.
        findViewById<LinearLayout>(R.id.layout_video_1).gone()
        findViewById<LinearLayout>(R.id.layout_video_2).gone()
        findViewById<XizhiLateXTextView>(R.id.introduction).setText(content)
        // 视频
        initVideos(videos)
        // 图片
        initImages(images)

    }

    /**
     * 视频
     */
    private fun initVideos(videos: List<VideoData>?) {
        if (videos?.isNotEmpty() == true) {
            // Only indices 0 and 1 map to an entry; any further videos are not shown.
            videos.forEachIndexed { indexLine, item ->
                val url = item.url
                if (indexLine == 0) {
                    findViewById<LinearLayout>(R.id.layout_video_1).visible()
                    val layoutVideo1 = findViewById<LinearLayout>(R.id.layout_video_1)
                    // 800ms 内的重复点击忽略
                    layoutVideo1.setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        // The click passes when over 800 ms have gone by since the last accepted
                        // click, or when the view is Checkable: accepted at 1000 ms, a tap at 1500
                        // ms is dropped and one at 1900 ms goes through.
                        if (currentTimeMillis - layoutVideo1.lastClickTime > 800L || layoutVideo1 is Checkable) {
                            layoutVideo1.lastClickTime = currentTimeMillis
                            jumpVideoActivity(url)
                        }
                    }
                } else if (indexLine == 1) {
                    findViewById<LinearLayout>(R.id.layout_video_2).visible()
                    val layoutVideo2 = findViewById<LinearLayout>(R.id.layout_video_2)
                    // 800ms 内的重复点击忽略
                    layoutVideo2.setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - layoutVideo2.lastClickTime > 800L || layoutVideo2 is Checkable) {
                            layoutVideo2.lastClickTime = currentTimeMillis
                            jumpVideoActivity(url)
                        }
                    }
                }
            }
        }
    }

    /**
     * 图片
     */
    private fun initImages(images: List<ImageData>?) {
        // An empty list reaches the same hidden state through the final branch.
        if (images == null) {
            hideImagesView()
            return
        }
        val size = images.size
        // One image needs no paging, so both arrows are hidden and get no click handler.
        if (size == 1) {
            findViewById<ImageView>(R.id.iv_left).invisible()
            findViewById<ImageView>(R.id.iv_right).invisible()
            findViewById<RecyclerView>(R.id.knowledge_point_images).visible()
            findViewById<RecyclerView>(R.id.knowledge_point_images).adapter =
                KnowledgeImageAdapter(images)
        } else if (size > 1) {
            val knowledgeImageAdapter = KnowledgeImageAdapter(images)
            // Each tap moves one page; the scroll listener fixes arrow visibility once the strip
            // settles.
            findViewById<ImageView>(R.id.iv_left).setOnClickListener {
                val recyclerView = findViewById<RecyclerView>(R.id.knowledge_point_images)
                recyclerView.smoothScrollToPrevious()
            }
            findViewById<ImageView>(R.id.iv_right).setOnClickListener {
                val recyclerView = findViewById<RecyclerView>(R.id.knowledge_point_images)
                recyclerView.smoothScrollToNext()
            }
            findViewById<ImageView>(R.id.iv_right).visible()
            findViewById<RecyclerView>(R.id.knowledge_point_images).visible()
            findViewById<RecyclerView>(R.id.knowledge_point_images).adapter =
                knowledgeImageAdapter
        } else {
            hideImagesView()
        }
    }

    /**
     * Arrows go invisible and keep their space, while the strip is gone and takes none.
     */
    private fun hideImagesView() {
        findViewById<ImageView>(R.id.iv_left).invisible()
        findViewById<ImageView>(R.id.iv_right).invisible()
        findViewById<RecyclerView>(R.id.knowledge_point_images).gone()
    }

    /**
     * Opens the player from the activity ActivityUtils reports as topmost, so this view needs no
     * activity reference.
     */
    fun jumpVideoActivity(url: String) {
        VideoPlayerActivity.launch(ActivityUtils.getTopActivity(), Uri.parse(url))

    }

}
