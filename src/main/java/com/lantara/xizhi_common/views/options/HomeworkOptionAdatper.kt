/*
 * Draws answer-option cells for a question, either as image cells or as text cells. The
 * constructor passes all its data on to OptionBaseAdapter, and this class does only the view work.
 * onCreateViewHolder inflates one of two layouts. Each show*Option override then restyles an
 * already inflated cell at one position for one state: normal, selected, objective right, personal
 * right or personal wrong. Every override branches on isImageOptionItem() exactly as
 * onCreateViewHolder does, so the view IDs it looks up exist in the inflated layout.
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
 * The lists, flags and listeners go to the base class unchanged. This class reads only mOptions,
 * for option text and image URLs, and mContext, for inflation, image loading and the preview
 * dialog.
 */
class HomeworkOptionAdatper(
    private val mContext: Context,
    private val mOptions: List<Option>,
    private val userAnswer: List<String>,
    private val correctResult: List<String>,
    private val alreadySelected:List<String>,
    private val optionViewType: OptionData.OptionViewType,
    private var isShowResult :Boolean,
    private val selectListener: ItemSelectListener?,
    private val clickListener: ItemClickListener?,
    private val maxSelectCount:Int
) :
    OptionBaseAdapter(
        mOptions,
        userAnswer,
        correctResult,
        alreadySelected,
        optionViewType,
        isShowResult,
        selectListener,
        clickListener,
        maxSelectCount
    ){


    /**
     * Marks an option as a correct answer by keeping its letter tag visible, in white, over the
     * right-answer background, with no icon. showPersonalRightOption instead hides the tag and
     * shows the right icon.
     */
    override fun showObjectiveRightOption(view: View,position:Int){
        // The same no-argument check picks the layout in onCreateViewHolder. If the two ever
        // disagreed, the image-cell IDs below would not exist in a text-cell view and findViewById
        // would return null.
        if (isImageOptionItem()) { /// 选项是图片类型
            // The listener is set again on every bind, replacing any listener a recycled cell
            // still had, so the dialog always gets this cell's current position.
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_iamge).setOnClickListener {
                ImagePreviewDialog(mContext, imageDataList,position,0).show()
            }
            // Only the first entry of image_list is loaded. The !! and get(0) make a null or empty
            // image_list throw here instead of showing an empty cell.
            Glide.with(mContext)
                .load(mOptions[position].image_list!!.get(0).url)
                .into(view.findViewById(R.id.xizhi_options_cell_image_1_iamge))
            // In image cells the state is shown by the selector layout's background; in text cells
            // it is shown by the root view's background.
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_image_1_selector_layout).background =view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_right)
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).visibility = View.GONE
            // Both tag and icon visibility are set in every state, because a recycled cell may
            // arrive with the other one still shown from its previous state.
            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).setTextColor(view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).resources.getColor(
                R.color.xizhi_white))
            // The tag text comes from getLetter(position), so the label follows the option's index
            // in mOptions.
            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).text = getLetter( position)

        } else { /// 选项是文字类型
            // Text cells put the state on the whole row and set the selector layout background to
            // null below, leaving only the tag over a plain ground.
            view.background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_right,null)
            view.findViewById<XizhiLateXTextView>(R.id.xizhi_options_cell_text_1_result_text).setText(mOptions[position].text)
            view.findViewById<ImageView>(R.id.xizhi_options_cell_text_1_selector_icon).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_1_selector_layout).background = null
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).setTextColor(view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).resources.getColor(
                R.color.xizhi_white))
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).text = getLetter( position)
        }
    }

    /**
     * Marks the user's own correct choice with the same right-answer background as
     * showObjectiveRightOption, but hides the tag and shows the right icon in its place.
     */
    override fun showPersonalRightOption(view: View, position: Int) {
        if (isImageOptionItem()) { /// 选项是图片类型
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_iamge).setOnClickListener {
                ImagePreviewDialog(mContext,imageDataList,position,0).show()
            }
            Glide.with(mContext)
                .load(mOptions[position].image_list!!.get(0).url)
                .into(view.findViewById(R.id.xizhi_options_cell_image_1_iamge))
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_image_1_selector_layout).background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_right,null)
            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).visibility = View.GONE
            // The icon drawable is set on each bind, since the same ImageView shows the wrong icon
            // in showPersonalWrongOption.
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).setImageDrawable(view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).resources.getDrawable(R.drawable.xizhi_options_icon_right))
        } else { /// 选项是文字类型
            view.background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_right, null)
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_1_selector_layout).setBackground(null)
            view.findViewById<XizhiLateXTextView>(R.id.xizhi_options_cell_text_1_result_text).setText(mOptions[position].text)
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).visibility = View.GONE
            view.findViewById<ImageView>(R.id.xizhi_options_cell_text_1_selector_icon).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.xizhi_options_cell_text_1_selector_icon).setImageDrawable(
                view.findViewById<ImageView>(R.id.xizhi_options_cell_text_1_selector_icon).resources.getDrawable(
                    R.drawable.xizhi_options_icon_right))
        }
    }

    /**
     * Marks the user's wrong choice with the wrong background and the wrong icon; otherwise it
     * follows showPersonalRightOption step by step.
     */
    override fun showPersonalWrongOption(view: View, position: Int) {
        if (isImageOptionItem()) { /// 选项是图片类型
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_iamge).setOnClickListener {
                ImagePreviewDialog(mContext,imageDataList,position,0).show()
            }
            Glide.with(mContext)
                .load(mOptions[position].image_list!!.get(0).url)
                .into(view.findViewById(R.id.xizhi_options_cell_image_1_iamge))
            // As in the other image states, the background goes on the selector layout around the
            // image, not on the root view.
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_image_1_selector_layout).background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_wrong)
            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).visibility = View.GONE
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).setImageDrawable(view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).resources.getDrawable(R.drawable.xizhi_options_icon_wrong))

        } else { /// 选项是文字类型
            view.background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_wrong,null)
            view.findViewById<XizhiLateXTextView>(R.id.xizhi_options_cell_text_1_result_text).setText(mOptions[position].text)
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_1_selector_layout).setBackground(null)
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).visibility = View.GONE
            view.findViewById<ImageView>(R.id.xizhi_options_cell_text_1_selector_icon).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.xizhi_options_cell_text_1_selector_icon).setImageDrawable(
                view.findViewById<ImageView>(R.id.xizhi_options_cell_text_1_selector_icon).resources.getDrawable(
                    R.drawable.xizhi_options_icon_wrong))
        }
    }


    /**
     * Image cells reuse the right-answer background with a white tag. Text cells keep the normal
     * row background and put the selected drawable behind the tag only.
     */
    override fun showSelectedOption(view: View, position: Int) {
        if (isImageOptionItem()) { /// 选项是图片类型
            Glide.with(mContext)
                .load(mOptions[position].image_list!!.get(0).url)
                .into(view.findViewById(R.id.xizhi_options_cell_image_1_iamge))
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_iamge).setOnClickListener {
                ImagePreviewDialog(mContext, imageDataList,position,0).show()
            }
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_image_1_selector_layout).background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_right)
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).visibility = View.GONE

            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).setTextColor(view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).resources.getColor(
                R.color.xizhi_white))
            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).text = getLetter(position)
        } else { /// 选项是文字类型
            view.background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal)
            // This is the only state that gives the text cell's selector layout a background. That
            // is why every other text branch must set it back to null.
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_1_selector_layout).background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_text_selected)
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).setTextColor(view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).resources.getColor(
                R.color.xizhi_white))
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).text = getLetter( position)
            view.findViewById<ImageView>(R.id.xizhi_options_cell_text_1_selector_icon).visibility = View.GONE
            view.findViewById<XizhiLateXTextView>(R.id.xizhi_options_cell_text_1_result_text).setText(mOptions[position].text)
        }
    }

    /**
     * The default unmarked state: normal background, no icon, and the tag drawn in xizhi_3B4664
     * instead of white. It resets every property the marked states change, so a recycled cell is
     * fully restored.
     */
    override fun showNormalOption(view: View, position: Int) {
        if (isImageOptionItem()) { /// 选项是图片类型
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_iamge).setOnClickListener {
                ImagePreviewDialog(mContext, imageDataList,position,0).show()
            }
            Glide.with(mContext)
                .load(mOptions[position].image_list!!.get(0).url)
                .into(view.findViewById(R.id.xizhi_options_cell_image_1_iamge))
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_image_1_selector_layout).background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal)
            view.findViewById<ImageView>(R.id.xizhi_options_cell_image_1_selector_icon).visibility = View.GONE
            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).visibility = View.VISIBLE
            // The tag color must be set here, because every marked state leaves it white.
            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).setTextColor(view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).resources.getColor(
                R.color.xizhi_3B4664))
            view.findViewById<TextView>(R.id.xizhi_options_cell_image_1_selector_tag).text = getLetter( position)
        } else { /// 选项是文字类型
            view.background = view.resources.getDrawable(R.drawable.xizhi_options_bg_cell_normal)
            view.findViewById<XizhiLateXTextView>(R.id.xizhi_options_cell_text_1_result_text).setText(mOptions[position].text)

            view.findViewById<ImageView>(R.id.xizhi_options_cell_text_1_selector_icon).visibility = View.GONE
            // Clears a selected-state background that a recycled text cell may still carry from
            // showSelectedOption.
            view.findViewById<RelativeLayout>(R.id.xizhi_options_cell_text_1_selector_layout).background = null
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).setTextColor(view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).resources.getColor(
                R.color.xizhi_3B4664))
            view.findViewById<TextView>(R.id.xizhi_options_cell_text_1_selector_tag).text = getLetter( position)
        }
    }


    /**
     * viewType is ignored, so the adapter produces one kind of cell. If a list mixes image and
     * text options, every option is drawn with the layout that isImageOptionItem() picks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layoutId: Int
        if (isImageOptionItem()) { /// 选项是图片类型
            layoutId = R.layout.xizhi_options_cell_image_1
        } else { /// 选项是文字类型
            layoutId = R.layout.xizhi_options_cell_text_1
        }
        // attachToRoot is false because the list attaches the item view itself; passing parent
        // still lets the layout's own layout params apply.
        val view: View = LayoutInflater.from(mContext).inflate(layoutId, parent, false)
        return VH(view)
    }
}
