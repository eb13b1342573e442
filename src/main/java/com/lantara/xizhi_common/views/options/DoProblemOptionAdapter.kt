/*
 * Draws the answer options of a question, either as image cells or as text cells with LaTeX, in
 * one adapter. The five show* overrides come from OptionBaseAdapter; each takes an already bound
 * cell view and an option position and rebuilds the cell for one display state. Each state sets
 * the state background, shows either the option letter or a right/wrong icon, and hides the other.
 * Because each method sets both the letter and the icon, a recycled cell shows nothing left over
 * from an earlier state. Image cells load the option's first image with Glide, and a tap opens
 * ImagePreviewDialog at that option's index.
 */
package com.lantara.xizhi_common.views.options

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.bean.question.Option
import com.lantara.xizhi_common.views.ImagePreviewDialog
import com.lantara.xizhi_common.views.XizhiLateXTextView

/**
 * mContext is used here for inflating, Glide and the preview dialog; every constructor argument,
 * mContext excepted, is also passed on to OptionBaseAdapter unchanged.
 */
class DoProblemOptionAdapter(private val mContext: Context,
                             private val mOptions: List<Option>,
                             private val userAnswer: List<String>,
                             private val correctResult: List<String>,
                             private val alreadySelected: List<String>,
                             private val optionViewType: OptionData.OptionViewType,
                             private var isShowResult: Boolean,
                             private val selectListener: ItemSelectListener?,
                             private val clickListener: ItemClickListener?,
                             private val maxSelectCount: Int) : OptionBaseAdapter(
    mOptions,userAnswer,correctResult,alreadySelected,optionViewType,isShowResult,selectListener,clickListener,maxSelectCount) {

    /**
     * Neutral state: normal background, letter tag in the dark text color, no icon.
     */
    override fun showNormalOption(view:View,position:Int){
        if(isImageOptionItem()){
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_iamge)
                .setOnClickListener {
                    // The preview starts at index position in imageDataList, so that list has
                    // to be in the same order as mOptions.
                    ImagePreviewDialog(mContext, imageDataList,position,0).show()
                }
           // Needs image_list to be non-null with at least one entry; the !! and [0] throw
           // otherwise, and only the first image is ever shown.
           Glide.with(mContext).load(mOptions[position].image_list!![0].url).into(
               view.findViewById(R.id.xizhi_options_cell_image_1_iamge))
            // In image cells the state background goes on the selector layout around the letter,
            // not on the whole cell.
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_image_1_selector_layout).background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal)
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).visibility = View.GONE
            val tv_image_tag = view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag)
            tv_image_tag.visibility = View.VISIBLE
            // The color is set again here because the selected and objective-right states turn the
            // tag white, and a recycled view would keep that.
            tv_image_tag.setTextColor(tv_image_tag.resources.getColor(R.color.xizhi_3B4664))
            tv_image_tag.text = getLetter(position)
        }else {
            // In text cells the whole row carries the state background and the selector layout is
            // cleared, the reverse of the image branch.
            view.background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal)
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_2_selector_layout).background = null
            view.findViewById<ImageView>(R.id.xizhi_options_cell_text_2_selector_icon).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_2_selector_layout).background = null
            // The option text is shown through XizhiLateXTextView, which the same cell uses in
            // every state.
            view.findViewById<XizhiLateXTextView>(R.id.xizhi_options_cell_text_2_result_latex).setText(mOptions[position].text)
            val text_2_tag = view.findViewById<TextView>(R.id.xizhi_options_cell_text_2_selector_tag)
            text_2_tag.visibility = View.VISIBLE
            text_2_tag.text = getLetter(position)
            text_2_tag.setTextColor(text_2_tag.resources.getColor(R.color.xizhi_3B4664))

        }
    }

    /**
     * Marks an option as correct while keeping its letter: right background, white letter, icon
     * hidden. Unlike showPersonalRightOption, no check icon replaces the letter.
     */
    override fun showObjectiveRightOption(view:View,position:Int){
        if(isImageOptionItem()){
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_iamge)
                .setOnClickListener {
                    ImagePreviewDialog(mContext, imageDataList,position,0).show()
                }
            Glide.with(mContext).load(mOptions[position].image_list!![0].url).into(
                view.findViewById(R.id.xizhi_options_cell_image_1_iamge))
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_image_1_selector_layout)
                .background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_right)
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).visibility = View.GONE
            val tv_image_tag = view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag)
            tv_image_tag.visibility = View.VISIBLE
            // White is used on the right background; showNormalOption puts the dark color back
            // when the cell returns to neutral.
            tv_image_tag.setTextColor(tv_image_tag.resources.getColor(R.color.xizhi_white))
            tv_image_tag.text = getLetter(position)
        }else {
            view.background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_right)
            view.findViewById<XizhiLateXTextView>(R.id.xizhi_options_cell_text_2_result_latex).setText(mOptions[position].text)
            view.findViewById<ImageView>(R.id.xizhi_options_cell_text_2_selector_icon).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_2_selector_layout).background = null
            val text_2_tag = view.findViewById<TextView>(R.id.xizhi_options_cell_text_2_selector_tag)
            text_2_tag.visibility = View.VISIBLE
            text_2_tag.text = getLetter(position)
            text_2_tag.setTextColor(text_2_tag.resources.getColor(R.color.xizhi_white))
        }
    }

    /**
     * Marks an option as correct with a check icon in place of the letter tag.
     */
    override fun showPersonalRightOption(view:View,position:Int){
        if(isImageOptionItem()){
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_iamge)
                .setOnClickListener {
                    ImagePreviewDialog(mContext, imageDataList,position,0).show()
                }
            Glide.with(mContext).load(mOptions[position].image_list!![0].url).into(
                view.findViewById(R.id.xizhi_options_cell_image_1_iamge))
            // Only this call passes a theme (null) to getDrawable; the other calls use the
            // one-argument form, which gives the same drawable.
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_image_1_selector_layout).background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_right,null)
            val tv_image_tag = view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag)
            tv_image_tag.visibility = View.GONE
            val icon = view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon)
            icon.visibility = View.VISIBLE
            // The icon drawable is set on every bind, since the same ImageView shows the wrong
            // icon in showPersonalWrongOption.
            icon.setImageDrawable(icon.resources.getDrawable(R.drawable.xizhi_options_icon_right))
        }else {
            view.background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_right)
            view.findViewById<XizhiLateXTextView>(R.id.xizhi_options_cell_text_2_result_latex).setText(mOptions[position].text)
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_2_selector_tag).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_2_selector_layout).background = null
            val icon = view.findViewById<ImageView>(R.id.xizhi_options_cell_text_2_selector_icon)
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(icon.resources.getDrawable(R.drawable.xizhi_options_icon_right))
        }
    }

    /**
     * Marks an option as wrong: wrong background and a wrong icon where the letter would be. The
     * text branch also clears the selector layout background.
     */
    override fun showPersonalWrongOption(view:View,position:Int){
        if(isImageOptionItem()){
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_iamge)
                .setOnClickListener {
                    ImagePreviewDialog(mContext, imageDataList,position,0).show()
                }
            Glide.with(mContext).load(mOptions[position].image_list!![0].url).into(
                view.findViewById(R.id.xizhi_options_cell_image_1_iamge))
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_image_1_selector_layout).background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_wrong)
            val tv_image_tag = view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag)
            tv_image_tag.visibility = View.GONE
            val icon = view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon)
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(icon.resources.getDrawable(R.drawable.xizhi_options_icon_wrong))
        }else {
            // The state background goes on the whole text row here, as in the other text states.
            view.background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_wrong)
            val text_2_tag = view.findViewById<TextView>(R.id.xizhi_options_cell_text_2_selector_tag)
            text_2_tag.visibility = View.GONE
            view.findViewById<XizhiLateXTextView>(R.id.xizhi_options_cell_text_2_result_latex).setText(mOptions[position].text)

            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_2_selector_layout).background = null
            val icon = view.findViewById<ImageView>(R.id.xizhi_options_cell_text_2_selector_icon)
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(icon.resources.getDrawable(R.drawable.xizhi_options_icon_wrong))
        }
    }


    /**
     * Shows an option chosen before results are shown. For image cells this looks the same as
     * showObjectiveRightOption: right background and white letter. For text cells the row keeps
     * the normal background and only the letter's selector layout gets the selected highlight.
     */
    override fun showSelectedOption(view:View,position:Int){
        if(isImageOptionItem()){
            // Here the image loads before the click listener is set; the order does not matter,
            // since both only touch the same ImageView.
            Glide.with(mContext).load(mOptions[position].image_list!![0].url).into(
                view.findViewById(R.id.xizhi_options_cell_image_1_iamge))
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_iamge)
                .setOnClickListener {
                    ImagePreviewDialog(mContext, imageDataList,position,0).show()
                }
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_image_1_selector_layout)
                .background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_right)
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon)
                .visibility = View.GONE
            val tv_image_tag = view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag)
            tv_image_tag.visibility = View.VISIBLE
            tv_image_tag.setTextColor(tv_image_tag.resources.getColor(R.color.xizhi_white))
            tv_image_tag.text = getLetter(position)
        }else {
            view.background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal)
            // This is the only state that puts a background on the text cell's selector layout;
            // the other text states set it to null, so the highlight goes away when the cell is
            // rebound.
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_2_selector_layout)
                .background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_text_selected)
            view.findViewById<XizhiLateXTextView>(R.id.xizhi_options_cell_text_2_result_latex).setText(mOptions[position].text)
            view.findViewById<ImageView>(R.id.xizhi_options_cell_text_2_selector_icon).visibility = View.GONE
            val text_2_tag = view.findViewById<TextView>(R.id.xizhi_options_cell_text_2_selector_tag)
            text_2_tag.visibility = View.VISIBLE
            text_2_tag.text = getLetter(position)
            // White is used so the letter stands out on the selected highlight.
            text_2_tag.setTextColor(text_2_tag.resources.getColor(R.color.xizhi_white))
        }
    }

    /**
     * viewType is not used: the layout depends only on isImageOptionItem(), so every cell in one
     * adapter has the same layout. The IDs used in each show* branch must belong to that layout.
     * For example, the image IDs used with a text cell would give a null view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(mContext)
            .inflate(if(isImageOptionItem()){
                R.layout.xizhi_options_cell_image_1
            }else{
                R.layout.xizhi_options_cell_text_2
            } , parent, false))
    }


}
