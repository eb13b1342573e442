/*
 * Shows the chosen order of a sort question as a horizontal row of numbered cells and, once
 * graded, a final right or wrong icon. The init block inflates the layout and attaches
 * SortedResultAdapter to its RecyclerView. The adapter reads mAnswers, mStyle, mResult and
 * isResultShowTag directly from this outer view. Each setter updates one of these fields and calls
 * notifyDataSetChanged so every cell is rebound. Before setResult, cells use a fixed
 * white-on-selected look; after it, they take the style's result look and the icon cell is
 * appended.
 */
package com.lantara.xizhi_common.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lantara.xizhi_common.R

class XizhiSortedResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mView: View

    /**
     * Holds 0-based option indices in display order. The list passed to setAnswer is stored by
     * reference, so the caller's later edits show up on the next rebind.
     */
    private var mAnswers: ArrayList<Int> = arrayListOf()


    /**
     * The grade shown by the icon cell, read only while isResultShowTag is true.
     */
    private var mResult: Boolean = false

    private var mAdapter: SortedResultAdapter? = null

    private var mStyle: Int = 0

    /**
     * Set by setResult and never cleared here, so the view stays in result mode once graded.
     */
    private var isResultShowTag:Boolean=false

    init {
        mView = LayoutInflater.from(context)
            .inflate(R.layout.xizhi_common_layout_sort_result_view, this, true)
        // Starts as style 1 even though the field defaults to 0; no recycler background is set
        // until setStyle is called.
        mStyle = 1
        mView.findViewById<RecyclerView>(R.id.xizhi_common_sort_result_recycler_view).apply {
            // Cells run left to right, not reversed.
            val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            layoutManager = manager
            mAdapter = SortedResultAdapter()
            adapter = mAdapter
        }
    }

    fun setStyle(style: Int) {
        mStyle = style
        mView.findViewById<RecyclerView>(R.id.xizhi_common_sort_result_recycler_view)
            .background = when (style) {
            0 -> {
                context.resources.getDrawable(R.drawable.xizhi_common_bg_sort_result_dark, null)
            }
            1 -> {
                if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) context.resources.getDrawable(
                    R.drawable.xizhi_common_bg_sort_result,
                    null
                ) else context.resources.getDrawable(
                    R.drawable.xizhi_common_bg_sort_result_e5e5e6,
                    null
                )
            }
            else -> null
        }
        // Rebinding is needed because cells read mStyle for their text color and background once
        // the result is shown.
        mAdapter?.notifyDataSetChanged()
    }

    fun setAnswer(answer: ArrayList<Int>) {
        mAnswers = answer
        // The adapter reads the new list only through this notify, since it holds no copy of its
        // own.
        mAdapter?.notifyDataSetChanged()
    }

    fun setResult(result: Boolean) {
        // Flagged before notifying so getItemCount already counts the icon cell; later calls only
        // update mResult.
        isResultShowTag=true
        mResult = result
        mAdapter?.notifyDataSetChanged()
    }


    inner class SortedResultAdapter
        : RecyclerView.Adapter<SortedResultViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SortedResultViewHolder {
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.xizhi_common_layout_item_sort_result,
                parent,
                false
            )
            return SortedResultViewHolder(itemView)
        }

        // One extra cell for the right/wrong icon once the result is shown.
        override fun getItemCount(): Int {
            // With three answers this returns 3 before setResult and 4 after.
            return if (isResultShowTag) mAnswers.size + 1 else mAnswers.size
        }

        override fun onBindViewHolder(holder: SortedResultViewHolder, position: Int) {
            val itemView = holder.itemView
            // Before grading, each cell shows the answer plus one in white on the selected
            // background. The image visibility is not touched in this branch.
            if (!isResultShowTag) {
                val tag = itemView.findViewById<TextView>(R.id.xizhi_common_item_sort_result_tag)
                tag.text = "${mAnswers[position] + 1}"
                tag.setTextColor(Color.WHITE)
                itemView.background = itemView.context.run {
                    resources.getDrawable(R.drawable.xizhi_common_bg_cell_sorted_item_selected, null)
                }
            } else {

                // position equals mAnswers.size only for the extra last cell. For example, with
                // three answers positions 0 to 2 are numbered and position 3 holds the icon.
                if (position != mAnswers.size) {
                    val tag = itemView.findViewById<TextView>(R.id.xizhi_common_item_sort_result_tag)
                    // Visibility is set in both branches because a holder can be recycled between
                    // a number cell and the icon cell.
                    tag.visibility = View.VISIBLE
                    tag.text = "${mAnswers[position] + 1}"
                    tag.setTextColor(Color.parseColor(if (mStyle == 1) "#3b4664" else "#FFFFFF"))
                    itemView.background = itemView.context.run {
                        if (mStyle == 1) resources.getDrawable(
                            R.drawable.xizhi_common_bg_cell_sorted_item_result,
                            null
                        ) else resources.getDrawable(
                            R.drawable.xizhi_common_bg_cell_sorted_item_result_dark,
                            null
                        )
                    }
                    itemView.findViewById<ImageView>(R.id.xizhi_common_item_sort_result_img)
                        .visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.xizhi_common_item_sort_result_tag).visibility =
                        View.GONE
                    itemView.findViewById<ImageView>(R.id.xizhi_common_item_sort_result_img).run {
                        visibility = View.VISIBLE
                        // The right icon is used when mResult is true and the wrong icon when it
                        // is false.
                        setImageDrawable(context.resources.getDrawable(if (mResult) R.drawable.icon_right_jiexi else R.drawable.icon_wrong_jiexi,null))
                    }

                }
            }
        }

    }

    inner class SortedResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
