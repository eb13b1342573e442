/*
 * Shows one answer option of a question as a letter tag plus either LaTeX text or an image, and
 * recolours it for each answer state. setOptionData must run first: it inflates one of three
 * layouts, fills in the content and letter, then resets to DEFAULT through setStatus. setStatus
 * switches visibility and backgrounds from the status and the style that setOptionData stored.
 * getItemClickView gives callers the view to attach click handling to, which differs for image
 * options.
 */
package com.lantara.xizhi_common.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.bean.question.Option
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class XizhiOptionItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    :LinearLayout(context, attrs, defStyleAttr){

    private var mItemTag: TextView? = null
    private var mItemIcon: ImageView? = null
    private var mItemDivider: View? = null
    private var mItemResult: XizhiLateXTextView? = null
    private var mItemResultLayout: LinearLayout? = null
    private var mItemSelectorLayout: RelativeLayout? = null
    private var mItemImageView: ImageView? = null
    private var mRootView: View? = null
    private var mView: View?= null
    /**
     * Starts at 0, which equals DARK, so setStatus treats an unbound item as dark until
     * setOptionData stores the real style; it becomes IMAGE whenever the option carried images,
     * whatever style was passed.
     */
    private var mStyle = DEFAULT
    private var mCurrentStatus = DEFAULT

    /**
     * Copies of the shown content; each call sets only one of the two, and neither call clears the
     * other.
     */
    private var mOptionText: String? = null
    private var mOptionImage: ImageData? = null

    /**
     * Inflates only on the first call. With attachToRoot true, inflate returns this view itself,
     * so mView doubles as the already-inflated flag, and a later call with a different layout
     * keeps the existing children. Any id missing from the chosen layout leaves its field null,
     * and every later use goes through ?., so those parts are skipped.
     */
    private fun bindView(@LayoutRes layout: Int){
        if(mView == null) {
            mView = LayoutInflater.from(context).inflate(layout, this, true)
            mView?.let {
                mItemTag = it.findViewById(R.id.xizhi_common_option_item_tag)
                mItemDivider = it.findViewById(R.id.xizhi_common_option_item_divider)
                mItemIcon = it.findViewById(R.id.xizhi_common_option_item_icon)
                mItemResult = it.findViewById(R.id.xizhi_common_option_item_result_latex)
                mItemResult?.isClickable = true
                mItemResultLayout = it.findViewById(R.id.xizhi_common_option_item_result_layout)
                mItemSelectorLayout = it.findViewById(R.id.xizhi_common_option_item_selector)
                mItemImageView = it.findViewById(R.id.xizhi_common_option_item_image)
                mRootView = it.findViewById(R.id.xizhi_common_option_item_root)
            }
        }
    }

    /**
     * A style of IMAGE returns at once without binding; image styling comes only from a non-empty
     * image_list. Only the first image in that list is loaded into mItemImageView, by Glide.
     */
    @JvmOverloads
    fun setOptionData(index: Int, option: Option, style: Int = LIGHT){
        if(style == IMAGE){
            return
        }
        if(option.image_list.isNullOrEmpty()){
            bindView(if(style == DARK)R.layout.xizhi_common_layout_option_item_dark
            else R.layout.xizhi_common_layout_option_item_light)
            mItemResult?.setText(option.text)
            mOptionText = option.text
            mStyle = style
        }else{
            bindView(R.layout.xizhi_common_layout_option_item_image)
            mOptionImage = option.image_list?.get(0)
            mItemImageView?.let {
                Glide.with(it).load(mOptionImage?.url).into(it)
            }
            mStyle = IMAGE
        }
        // Maps the zero-based index to a capital letter by char code: 0 + 65 gives 'A', and 3
        // gives 'D'.
        mItemTag?.text = (index + 65).toChar().toString()
        // Must follow the mStyle assignment, so that the DEFAULT colours are picked for the style
        // just stored.
        setStatus(DEFAULT)
    }

    fun getStatus(): Int{
        return mCurrentStatus
    }

    /**
     * The status is stored even before a layout is bound, but the visuals only change once mView
     * exists, so a call before setOptionData records the status without redrawing. Non-image items
     * restyle the root, result and selector layers, while image items only change the selector
     * background.
     */
    fun setStatus(status: Int){
        mCurrentStatus = status
        mView?.let {
            when(status){
                //默认
                DEFAULT -> {
                    mItemTag?.let {
                        it.visibility = View.VISIBLE
                        // White on dark cells and the xizhi_3B4664 colour resource otherwise; any
                        // style other than DARK, IMAGE included, takes the resource.
                        it.setTextColor(if (mStyle == DARK) Color.WHITE else it.resources.getColor(R.color.xizhi_3B4664))
                    }
                    mItemIcon?.visibility = View.GONE
                    if(mStyle != IMAGE) {
                        mItemDivider?.visibility = View.VISIBLE
                        mItemResultLayout?.setBackground(null)
                        mItemSelectorLayout?.setBackground(null)
                        // A non-image style other than LIGHT can only be DARK here, so the else
                        // arm gives the dark cell.
                        mRootView?.setBackground(
                            if(mStyle == LIGHT) resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal, null)
                            else resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal_dark, null)
                        )
                    }else{
                        mItemSelectorLayout?.setBackground(resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal, null))
                    }
                }
                // The learner's own correct pick: the letter is hidden in favour of the right
                // icon, and the root takes the right-answer background in both light and dark
                // styles.
                PERSONAL_RIGHT -> {//personal right answer
                    mItemTag?.let {
                        it.visibility = View.GONE
                    }
                    mItemIcon?.let {
                        it.visibility = View.VISIBLE
                        it.setImageDrawable(it.context.resources.getDrawable(R.drawable.xizhi_options_icon_right, null))
                    }
                    if(mStyle != IMAGE) {
                        mItemDivider?.visibility = View.INVISIBLE
                        mItemResultLayout?.let {
                            it.setBackground(if (mStyle == LIGHT) resources.getDrawable(R.drawable.xizhi_options_bg_cell_text_result, null) else resources.getDrawable(R.drawable.xizhi_options_bg_cell_text_result_dark, null))
                        }
                        mItemSelectorLayout?.setBackground(null)
                        mRootView?.setBackground(resources.getDrawable(R.drawable.xizhi_options_bg_cell_right, null))
                    }else{
                        mItemSelectorLayout?.setBackground(resources.getDrawable(R.drawable.xizhi_options_bg_cell_right, null))
                    }
                }
                PERSONAL_WRONG -> {
                    mItemTag?.let {
                        it.visibility = View.GONE
                    }
                    // Unlike PERSONAL_RIGHT, the divider is hidden before the style check, so
                    // image items hide it too.
                    mItemDivider?.visibility = View.INVISIBLE
                    mItemIcon?.let {
                        it.visibility = View.VISIBLE
                        it.setImageDrawable(it.context.resources.getDrawable(R.drawable.xizhi_options_icon_wrong, null))
                    }
                    if(mStyle != IMAGE) {
                        mItemResultLayout?.let {
                            it.setBackground(if (mStyle == LIGHT) resources.getDrawable(R.drawable.xizhi_options_bg_cell_text_result, null) else resources.getDrawable(R.drawable.xizhi_options_bg_cell_text_result_dark, null))

                        }
                        mItemSelectorLayout?.setBackground(null)
                        mRootView?.setBackground(resources.getDrawable(R.drawable.xizhi_options_bg_cell_wrong, null))
                    }else{
                        mItemSelectorLayout?.setBackground(resources.getDrawable(R.drawable.xizhi_options_bg_cell_wrong, null))
                    }
                }
                // Marks the correct option without the learner's icon: the letter stays visible,
                // in white, over the right-answer background.
                OBJECTIVE_RIGHT -> {
                    mItemTag?.let {
                        it.setTextColor(Color.WHITE)
                        it.visibility = View.VISIBLE
                    }
                    mItemIcon?.visibility = View.GONE
                    mItemDivider?.visibility = View.INVISIBLE
                    if(mStyle != IMAGE) {
                        mItemSelectorLayout?.setBackground(null)
                        mItemResultLayout?.let {
                            it.setBackground(if (mStyle == LIGHT) resources.getDrawable(R.drawable.xizhi_options_bg_cell_text_result, null) else resources.getDrawable(R.drawable.xizhi_options_bg_cell_text_result_dark, null))
                        }
                        mRootView?.setBackground(resources.getDrawable(R.drawable.xizhi_options_bg_cell_right, null))
                    }else{
                        mItemSelectorLayout?.setBackground(resources.getDrawable(R.drawable.xizhi_options_bg_cell_right, null))
                    }
                }
                // The pick in progress: the selector layer carries the selected background, while
                // the root keeps its normal cell look.
                SELECTING -> {
                    mItemTag?.let {
                        it.visibility = View.VISIBLE
                        it.setTextColor(Color.WHITE)
                    }
                    mItemIcon?.visibility = View.GONE
                    mItemDivider?.visibility = View.INVISIBLE
                    if(mStyle != IMAGE) {
                        mItemResultLayout?.setBackground(null)
                        mItemSelectorLayout?.setBackground(resources.getDrawable(R.drawable.xizhi_options_bg_cell_text_selected, null))
                        mRootView?.setBackground(if(mStyle == LIGHT) resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal, null)
                        else resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal_dark, null))
                    }else{
                        // Image items use their own selected drawable on the selector that wraps
                        // the picture.
                        mItemSelectorLayout?.setBackground(resources.getDrawable(R.drawable.xizhi_options_bg_cell_image_selected, null))
                    }
                }
            }

        }

    }

    fun getImageView(): ImageView?{
        return mItemImageView
    }

    fun getItemClickView(): View?{
        // Image items take clicks on the selector layout, and other items on the whole root.
        // Before any layout is bound, mStyle reads as DARK, so this returns mRootView, which is
        // still null.
        return if(mStyle == IMAGE) mItemSelectorLayout else mRootView
    }

    /**
     * Status and style values share the numbers 0 and 1, so DEFAULT equals DARK. IMAGE is private
     * and left out of ItemStyle, since only the option data sets it.
     */
    companion object{
        // 未选原始状态
        const val DEFAULT = 0
        const val PERSONAL_RIGHT = 1
        const val PERSONAL_WRONG = 2
        const val OBJECTIVE_RIGHT = 3
        //选择中状态
        const val SELECTING = 4

        const val DARK = 0
        const val LIGHT = 1
        private const val IMAGE = 2

        /**
         * Source-only IntDef markers let lint check the ints passed where they are applied; they
         * add nothing at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(DEFAULT, PERSONAL_RIGHT, PERSONAL_WRONG, OBJECTIVE_RIGHT, SELECTING)
        annotation class ItemStatus()

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(DARK, LIGHT)
        annotation class ItemStyle()
    }

}
