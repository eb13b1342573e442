/*
 * Compound view that inflates a ViewPager2 layout and pages through a picture list. start builds a
 * PicturePagerAdapter whose binder loads each picture with Glide, and it wires page clicks to
 * onClick and page selection to onPageChange. notifyItemChanged has no effect until start has run,
 * while changeCurrentPage and getCurrentPageIndex act directly on the pager.
 */
package net.evtatec.image.picturelib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide

import net.evtatec.image.picturelib.R
import net.evtatec.image.picturelib.model.PictureDataModel
import net.evtatec.image.picturelib.utils.Utils

/**
 * 图片预览页面
 */
class PreviewPictureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A plain initializer would run before init inflates the layout and find nothing, so the
     * lookup is lazy.
     */
    private val viewPager: ViewPager2 by lazy {
        findViewById(R.id.view_pager_content)
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_preview_picture, this, true)
    }

    private var pagerAdapter: PicturePagerAdapter<PictureDataModel>? = null

    var onClick: ((index: Int) -> Unit)? = null

    fun start(index: Int, data: List<PictureDataModel>, onPageChange: ((index: Int) -> Unit)?) {
        pagerAdapter = PicturePagerAdapter(context, data).apply {
            onBind { holder, position, picture ->
                // The page shows the picture's crop when it has one.
                val imageView = holder.imageView
                if (imageView != null && picture != null) {
                    // Spaces become %20 before the path reaches Utils.urlFromFile, e.g. "a b.jpg"
                    // becomes "a%20b.jpg".
                    val path = (picture.cropUrl ?: picture.url).replace(" ", "%20")
                    Glide.with(context).load(Utils.urlFromFile(path)).into(imageView)
                }
                holder.imageView?.setOnClickListener {
                    // onClick is read at click time, so it can be set or changed after start.
                    onClick?.invoke(position)
                }
            }
        }
        viewPager.setCurrentItem(index, false)
        // 设置显示
        viewPager.adapter = pagerAdapter
        // 设置跳转
        viewPager.setCurrentItem(index, false)
        // 设置翻页监听
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onPageChange?.invoke(position)
            }
        })
    }



    fun notifyItemChanged(index: Int) {
        // Rebinds that page, so a cropUrl set on its model since the last bind gets loaded.
        pagerAdapter?.notifyItemChanged(index)
    }


    fun changeCurrentPage(index: Int) {
        viewPager.setCurrentItem(index, false)
    }

    fun getCurrentPageIndex() = viewPager.currentItem

}
