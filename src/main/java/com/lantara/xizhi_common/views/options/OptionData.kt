/*
 * Collects the settings for an option list through its Builder and turns them into the three
 * pieces a RecyclerView needs: an adapter, a layout manager and an item decoration. The item type
 * picks the adapter class. The item type, together with whether the first option carries images,
 * also picks the layout. The four paddings feed the decoration. Each getter builds a new object
 * from the same stored values, so calling getAdapter twice yields two adapters with separate
 * selection state.
 */
package com.lantara.xizhi_common.views.options

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lantara.xizhi_common.bean.question.Option

/**
 * Only the Builder can create an instance. Answer lists hold option indices as decimal strings,
 * because the adapter parses them with toInt.
 */
class OptionData private constructor(private val mContext: Context, private val options: List<Option>,
                             private val userAnswer: List<String>, private val correctResult: List<String>,
                             private val alreadySelected: List<String>,
                             private val isResultShow: Boolean, private val paddingLeft: Int, private val paddingRight: Int,
                             private val paddingTop: Int, private val paddingBottom: Int,
                             private val optionItemType: OptionItemType, private val optionViewType: OptionViewType,
                             private val selectListener: OptionBaseAdapter.ItemSelectListener?,
                             private val clickListener: OptionBaseAdapter.ItemClickListener?,
                             private val maxSelectCount: Int) {
    /** option是否为纯图片*/
    private val isImageData = options.isNotEmpty() && options[0].image_list!!.isNotEmpty()

    enum class OptionItemType {
        DO_PROBLEM, HOMEWORK
    }

    /** 获取Adapter */
    fun getAdapter(): OptionBaseAdapter {
        // Both branches pass the same arguments; only the concrete adapter class differs.
        return when (optionItemType) {
            OptionItemType.DO_PROBLEM -> {
                DoProblemOptionAdapter(mContext, options, userAnswer, correctResult, alreadySelected,
                        optionViewType, isResultShow, selectListener, clickListener, maxSelectCount)
            }
            OptionItemType.HOMEWORK -> {
                HomeworkOptionAdatper(mContext, options, userAnswer, correctResult, alreadySelected,
                        optionViewType, isResultShow, selectListener, clickListener, maxSelectCount)
            }
        }
    }

    /** 获取LayoutManager */
    fun getLayoutManager(): RecyclerView.LayoutManager {
        // DO_PROBLEM always lays options out two per row. HOMEWORK uses two columns for image
        // options and a single column for text.
        return when (optionItemType) {
            OptionItemType.DO_PROBLEM -> {
                GridLayoutManager(mContext, 2)
            }
            OptionItemType.HOMEWORK -> {
                if (isImageData) {
                    GridLayoutManager(mContext, 2)
                } else {
                    LinearLayoutManager(mContext)
                }
            }
        }
    }

    /** 获取ItemDecoration */
    fun getItemDecoration(): RecyclerView.ItemDecoration {
        // Every item gets the same offsets on all four sides, in pixels, so neighbours are
        // separated by the sum of their facing sides. With the default of 20 on each side,
        // adjacent grid cells sit 40 apart and the list edges get 20.
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = paddingLeft
                outRect.right = paddingRight
                outRect.top = paddingTop
                outRect.bottom = paddingBottom
            }
        }
    }

    /**
     * SHOW draws graded state and ignores taps for selection. SELECT lets taps change the
     * selection.
     */
    enum class OptionViewType {
        /** result show  */
        SHOW,
        /** options can be selected */
        SELECT
    }

    /**
     * @param mContext: context
     * */
    class Builder constructor(private val mContext: Context) {
        /**
         * These defaults apply to anything never set: no options, empty answers, results shown,
         * padding of 20 on each side, DO_PROBLEM, SHOW and single selection.
         */
        private var options: List<Option> = listOf()
        private var userAnswer: List<String> = listOf()
        private var correctResult: List<String> = listOf()
        private var alreadySelected: List<String> = listOf()
        private var isResultShow = true
        private var paddingLeft = 20
        private var paddingRight = 20
        private var paddingTop = 20
        private var paddingBottom = 20
        private var optionItemType: OptionItemType = OptionItemType.DO_PROBLEM
        private var optionViewType: OptionViewType = OptionViewType.SHOW
        private var selectListener: OptionBaseAdapter.ItemSelectListener? = null
        private var clickListenr: OptionBaseAdapter.ItemClickListener? = null
        private var maxSelectCount = 1
        private var isImageOption = false

        /**
         * A null argument keeps the current value, as it does in the other nullable setters.
         */
        fun setOptionViewType(viewType: OptionViewType?): Builder {
            if (viewType != null) {
                this.optionViewType = viewType
            }
            return this
        }

        /** must contains */
        fun setOption(options: List<Option>): Builder {
            // Without this call the list has no items. When the first option's image_list is
            // non-empty, every option needs one, because the adapter then reads the first image of
            // each.
            this.options = options
            if (options.isNotEmpty() && options[0].image_list!!.isNotEmpty()) {
                isImageOption = true
            }
            return this
        }

        fun setUserAnswer(userAnswer: List<String>?): Builder {
            userAnswer?.let { this.userAnswer = it }
            return this
        }

        fun setCorrectResult(correctResult: List<String>?): Builder {
            correctResult?.let { this.correctResult = it }
            return this
        }

        fun setAlreadySelected(alreadySelected: List<String>?): Builder {
            alreadySelected?.let { this.alreadySelected = it }
            return this
        }

        fun setResultShow(resultShow: Boolean?): Builder {
            resultShow?.let { this.isResultShow = it }
            return this
        }

        fun setOptionItemType(type: OptionItemType): Builder {
            this.optionItemType = type
            return this
        }


        fun setSelectedListener(selectListener: OptionBaseAdapter.ItemSelectListener?): Builder {
            selectListener?.let { this.selectListener = it }
            return this
        }

        fun setClickListener(clickListener: OptionBaseAdapter.ItemClickListener?): Builder {
            clickListener?.let { this.clickListenr = it }
            return this
        }


        /**
         * A value of 1 makes a new tap replace the old pick. Any larger value caps how many picks
         * can be held at once.
         */
        fun setMaxSelectedCount(maxSelectCount: Int?): Builder {
            maxSelectCount?.let { this.maxSelectCount = it }
            return this
        }

        /**
         * These values go straight into the decoration's Rect without unit conversion, so they are
         * pixels.
         */
        fun setItemPadding(paddingLeft: Int, paddingRight: Int, paddingTop: Int, paddingBottom: Int): Builder {
            this.paddingLeft = paddingLeft
            this.paddingRight = paddingRight
            this.paddingTop = paddingTop
            this.paddingBottom = paddingBottom
            return this
        }

        /**
         * Captures the current values, so changing the Builder afterwards does not affect an
         * OptionData already built.
         */
        fun build(): OptionData {
            return OptionData(mContext, options, userAnswer, correctResult, alreadySelected, isResultShow,
                    paddingLeft, paddingRight, paddingTop, paddingBottom, optionItemType, optionViewType, selectListener,
                    clickListenr, maxSelectCount)
        }
    }
}
