/*
 * Shows one option of a sort question as a list row: a 1-based number tag beside the option text,
 * which is drawn by XizhiLateXTextView. setOptionData must be called first, because it inflates
 * the light or dark layout and looks up the child views. Until then every view field is null and
 * setStatus changes nothing. setStatus then switches the row between its plain look (0) and its
 * selected look (1), picking drawables by the style stored in setOptionData.
 */
package com.lantara.xizhi_common.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.bean.question.SortOption

class XizhiSortedItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the result of the inflate call, which attaches to this view and so returns this view
     * itself. A non-null value means the children have already been looked up.
     */
    private var mView: View? = null

    private var mItemTag: TextView? = null

    private var mItemResult: XizhiLateXTextView? = null

    private var mItemLongDivider: View? = null

    private var mItemShortDivider: View? = null

    private var mItemResultLayout: LinearLayout? = null

    private var mItemSelectorLayout: RelativeLayout? = null

    private var mRootView: View? = null

    /**
     * 0 selects the dark layout, and setStatus uses the light drawables only when this equals 1.
     * It stays 1 until setOptionData sets it.
     */
    private var mStyle: Int = 1

    init {
        // Set up front so the row fills the list width and wraps its height when used as a
        // RecyclerView item; a parent may still replace these params.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    @JvmOverloads
    @SuppressLint("SetTextI18n")
    fun setOptionData(idx: Int, option: SortOption, style: Int = 1) {
        // Stored on every call, so setStatus follows the latest style even though bindView keeps
        // the first layout it inflated.
        mStyle = style
        bindView((if (style == 0) R.layout.xizhi_common_layout_sorted_item_dark else R.layout.xizhi_common_layout_sorted_item_light))

        // idx is 0-based, so idx 2 shows the tag 3.
        mItemTag?.text = "${idx + 1}"
        mItemResult?.setText(option.text)
    }

    // The layout is inflated only once; later calls keep the first style's layout.
    private fun bindView(resId: Int) {
        // This guard lets a recycled row reuse its children. Any id missing from the layout leaves
        // its field null, and the safe calls in setStatus then skip that view.
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(resId, this, true)

            mView?.let {
                mItemTag = it.findViewById(R.id.xizhi_common_sorted_item_tag)
                mItemResult = it.findViewById(R.id.xizhi_common_sorted_item_result_latex)
                mItemLongDivider = it.findViewById(R.id.xizhi_common_sorted_item_long_divider)
                mItemShortDivider = it.findViewById(R.id.xizhi_common_sorted_item_short_divider)
                mItemResultLayout = it.findViewById(R.id.xizhi_common_sorted_item_result_layout)
                mItemSelectorLayout = it.findViewById(R.id.xizhi_common_sorted_item_selector)
                mRootView = it.findViewById(R.id.xizhi_common_sorted_item_root)
            }
        }
    }

    /**
     * Any status other than 0 or 1 leaves every view as it is.
     */
    fun setStatus(status: Int) {
        when (status) {
            // Plain state shows only the long divider and clears both inner backgrounds, so a row
            // that was selected earlier returns to its plain look when rebound.
            0 -> {
                mItemLongDivider?.visibility = View.VISIBLE
                mItemShortDivider?.visibility = View.GONE
                mItemResultLayout?.background = null
                mItemSelectorLayout?.background = null
                mRootView?.background =
                    if (mStyle == 1) context.resources.getDrawable(
                        R.drawable.xizhi_common_bg_cell_sorted_item_normal_light,
                        null
                    ) else context.resources.getDrawable(
                        R.drawable.xizhi_common_bg_cell_sorted_item_normal_dark,
                        null
                    )

            }
            // Selected state shows the short divider instead of the long one and gives the
            // selector and result areas styled backgrounds. The root background is the same for
            // both styles.
            1 -> {
                mItemLongDivider?.visibility = View.GONE
                mItemShortDivider?.visibility = View.VISIBLE
                mItemSelectorLayout?.background =
                    if (mStyle == 1) context.resources.getDrawable(
                        R.drawable.xizhi_common_bg_cell_sorted_selector_normal_light,
                        null
                    ) else context.resources.getDrawable(
                        R.drawable.xizhi_common_bg_cell_sorted_selector_normal_dark,
                        null
                    )
                mItemResultLayout?.background =
                    if (mStyle == 1) context.resources.getDrawable(
                        R.drawable.xizhi_common_bg_cell_sorted_result_normal_light,
                        null
                    ) else context.resources.getDrawable(
                        R.drawable.xizhi_common_bg_cell_sorted_result_normal_dark,
                        null
                    )

                mRootView?.background = context.resources.getDrawable(
                    R.drawable.xizhi_common_bg_cell_sorted_item_selected,
                    null
                )
            }
        }
    }
}
