/*
 * Draws a row of answer-history markers, one column per entry, with a label cell in a tag row and
 * an icon cell in a result row. The icon's vertical position in its column follows the entry's
 * difficulty. setResult clears both rows and measures the result row to size the columns. It can
 * also rescale difficulties before calling addItem for each entry. Column sizes come from the
 * result row's current size, so that row must already be laid out when setResult runs.
 */
package com.lantara.xizhi_course.common.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.coursesummary.QuestionHistoriesBean

class ProblemsHistoryView3 @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    /**
     * Default icon side is 42dp converted to pixels, and the 0.5 rounds it to the nearest pixel
     * once truncated. The icon_size attribute replaces this value in init.
     */
    private var iconSize = 42 * resources.displayMetrics.density + 0.5f
    private var itemWidth = 0f
    private var itemHeight = 0f
    private var itemCount = 0

    init {
        LayoutInflater.from(mContext).inflate(R.layout.layout_problems_history_view3, this, true)

        val ta = mContext.obtainStyledAttributes(attrs, R.styleable.ProblemsHistoryView3)
        iconSize = ta.getDimension(R.styleable.ProblemsHistoryView3_icon_size, iconSize)
        ta.recycle()
    }

    @JvmOverloads
    fun setResult(result: ArrayList<QuestionHistoriesBean>, adaptive: Boolean = true) {
        // Both rows are emptied first, so repeated calls replace the markers rather than appending
        // to them. An empty list leaves both rows blank.
        findViewById<LinearLayout>(R.id.layout_problems_history_view3_result_layout).removeAllViews()
        findViewById<LinearLayout>(R.id.layout_problems_history_view3_tag_layout).removeAllViews()
        if (result.size == 0) return

        itemCount = result.size
        // The division is done on integers before the float conversion, so a width of 1000 over 3
        // items gives 333f per column.
        itemWidth =
            findViewById<LinearLayout>(R.id.layout_problems_history_view3_result_layout).width / itemCount * 1f
        itemHeight =
            findViewById<LinearLayout>(R.id.layout_problems_history_view3_result_layout).height / 1f

        if (adaptive) {
            // Normalize difficulties into the range 0..1
            var maxData = 0.0
            var minData = 1.0
            for (f in result) {
                if (f.difficulty > maxData) maxData = f.difficulty
                if (f.difficulty < minData) minData = f.difficulty
            }
            // When all difficulties are equal, each becomes 0.5. Otherwise values such as 0.2, 0.4
            // and 0.6 map to 0, 0.5 and 1. The beans in the caller's list are changed in place.
            if (maxData == minData) {
                for (f in result) {
                    f.difficulty = 0.5
                }
            } else {
                val delta = maxData - minData
                for (f in result) {
                    f.difficulty = (f.difficulty - minData) / delta
                }
            }
        }

        Log.e("size", result.size.toString())

        for (i in 0 until result.size) {
            addItem(i, result[i])
        }
    }

    private fun addItem(index: Int, item: QuestionHistoriesBean) {
        //设置tag
        val tag = LayoutInflater.from(mContext)
            .inflate(R.layout.cell_problem_history_tag_layout, this, false)
        findViewById<LinearLayout>(R.id.layout_problems_history_view3_tag_layout).addView(tag)

        val tagStr = tag.findViewById<TextView>(R.id.cell_problem_history_tag_layout_str)

        tagStr.text = item.label
        tag.layoutParams =
            LinearLayout.LayoutParams(itemWidth.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)

        // Recomputed here as 90% of the result row's height, replacing the value set in setResult.
        itemHeight =
            findViewById<LinearLayout>(R.id.layout_problems_history_view3_result_layout).height * 0.9f

        //设置列数据
        val cell =
            LayoutInflater.from(mContext).inflate(R.layout.cell_problem_history_view_layout, this, false)
        val cellImg = cell.findViewById<ImageView>(R.id.cell_problem_history_view_layout_icon)
        findViewById<LinearLayout>(R.id.layout_problems_history_view3_result_layout).addView(cell)
        cell.setPadding(0, 20, 0, 20)
        cell.layoutParams =
            LinearLayout.LayoutParams(itemWidth.toInt(), LinearLayout.LayoutParams.MATCH_PARENT)

        val layoutParams = RelativeLayout.LayoutParams(iconSize.toInt(), iconSize.toInt())
        // The 40 matches the cell's 20 top and 20 bottom padding. Difficulty 1 puts the icon at
        // the top of its cell and 0 at the bottom. With itemHeight 270, icon 84 and difficulty
        // 0.25, the margin is (270-84-40)*0.75 = 109.
        layoutParams.topMargin = ((itemHeight - iconSize - 40) * (1 - item.difficulty)).toInt()
        layoutParams.addRule(CENTER_HORIZONTAL)

        when (item.tag) {
            "例" ->
                cellImg.setImageDrawable(
                    cellImg.resources.getDrawable(R.drawable.xizhi_icon_ketangzongjie_example, null)
                )
            "1", "2", "3", "4", "5" -> {
                // Exercise tags 1 to 5 show the wrong icon when result is 0 and the right icon for
                // any other value.
                val drawable = if (item.result == 0) {
                    cellImg.resources.getDrawable(R.drawable.xizhi_icon_ketangzongjie_exercise_wrong , null)
                } else {
                    cellImg.resources.getDrawable(R.drawable.xizhi_icon_ketangzongjie_exercise_right, null)
                }
                cellImg.setImageDrawable(drawable)
            }
            "错" ->
                cellImg.setImageDrawable(
                    cellImg.resources.getDrawable(R.drawable.xizhi_icon_ketangzongjie_wrong, null)
                )
            else -> cellImg.setImageDrawable(null)
        }

        cellImg.layoutParams = layoutParams

        // Only the icon is clickable, and it reports the entry's position in the list. Taps do
        // nothing until a listener has been set.
        cellImg.setOnClickListener {
            onItemClickListener?.click(index)
        }
    }


    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun click(qid: Int)
    }

}
