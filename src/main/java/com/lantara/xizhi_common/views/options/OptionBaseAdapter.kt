/*
 * Drives a RecyclerView of answer options in two modes: SELECT, where taps toggle option indices
 * in selectedOption up to a maximum count and report to ItemSelectListener, and SHOW, where each
 * row is drawn as correct-but-missed, chosen-and-correct, chosen-and-wrong or plain. Answers
 * arrive as lists of index strings, which initData parses into the index lists that
 * onBindViewHolder reads. Every state change ends in notifyDataSetChanged, so all rows rebind.
 * Subclasses only draw rows through the five show methods. chkUserAnswer turns the current
 * selection into a graded answer, while setOnlyResult replaces grading with a single marked index.
 */
package com.lantara.xizhi_common.views.options

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.bean.question.Option

/**
 * Every answer string passed in must be a decimal option index such as "2", because each one is
 * parsed with toInt, which throws on anything else.
 */
abstract class OptionBaseAdapter(private val mOptions: List<Option>,
                                 private var userAnswer: List<String>,
                                 private val correctResult: List<String>,
                                 private val alreadySelected: List<String>,
                                 private var optionViewType: OptionData.OptionViewType,
                                 private var isShowResult: Boolean,
                                 private val selectListener: ItemSelectListener?,
                                 private val clickListener: ItemClickListener?,
                                 private val maxSelectCount: Int)
    : RecyclerView.Adapter<OptionBaseAdapter.VH>() {

    // data
    private val objectiveRightOption: ArrayList<Int> = arrayListOf()
    /**
     * Holds indices the user chose that are in correctResult. The next list holds chosen indices
     * that are not, and objectiveRightOption holds correct indices the user missed.
     */
    private val personalRightOption: ArrayList<Int> = arrayListOf()
    private val personalWrongOption: ArrayList<Int> = arrayListOf()
    /**
     * Holds the current selection in tap order. In single-select mode it holds at most one index,
     * and it is the list getResult hands out.
     */
    private val selectedOption: ArrayList<Int> = arrayListOf()

    /** option 是否为纯图片 */
    private var mIsImageOptionItem = false

    fun isImageOptionItem() = mIsImageOptionItem

    /** 图片集合 */
    var imageDataList: ArrayList<ImageData> = arrayListOf()

    /**
     * initData must run first because it sets mIsImageOptionItem. When that flag is set, every
     * option needs a non-null image_list with at least one entry. Only the first image of each
     * option goes into imageDataList, in option order.
     */
    init {
        initData()
        if (mIsImageOptionItem){
            mOptions.forEach {
                imageDataList.add(it.image_list!![0])
            }
        }
    }

    /**
     * Grades the current selection: it becomes userAnswer and the view switches to SHOW. For
     * example, correctResult ["0","2"] with selection [2,3] gives objectiveRight [0],
     * personalRight [2] and personalWrong [3], while row 1 stays normal.
     */
    fun chkUserAnswer() {
        isShowResult = true
        optionViewType = OptionData.OptionViewType.SHOW
        val answer: ArrayList<String> = arrayListOf()
        selectedOption.forEach {
            answer.add(it.toString())
        }

        userAnswer = answer
        objectiveRightOption.clear()
        personalRightOption.clear()
        personalWrongOption.clear()
        initData()
        // initData appends alreadySelected to selectedOption, so the list is rebuilt from the
        // snapshot to keep only the graded picks, without duplicates.
        selectedOption.clear()
        answer.forEach { selectedOption.add(it.toInt()) }
    }

    /**
     * This method only adds to the index lists, so any caller that reruns it clears them first.
     * The image flag depends on the first option alone.
     */
    private fun initData() {

        // 处理是否为图片options
        if (mOptions.isNotEmpty() && mOptions[0].image_list!!.isNotEmpty()) {
            mIsImageOptionItem = true
        }

        correctResult.forEach {
            if (!userAnswer.contains(it)) {
                objectiveRightOption.add(it.toInt())
            }
        }
        userAnswer.forEach {
            if (correctResult.contains(it)) {
                personalRightOption.add(it.toInt())
            } else {
                personalWrongOption.add(it.toInt())
            }
        }

        alreadySelected.forEach {
            selectedOption.add(it.toInt())
        }

        notifyDataSetChanged()
    }

    /**
     * Toggles a tapped index. Tapping a selected row always deselects it. In single-select mode, a
     * new tap replaces the old pick and fires itemUnselected for the old one before itemSelected
     * for the new one. Otherwise a pick is added only while fewer than maxSelectCount are held.
     * With a limit of 2 and [0,1] held, tapping 3 calls itemFull and changes nothing, while
     * tapping 1 removes it.
     */
    private fun doSelectItem(selectPosition: Int) {
        Log.e("selectPosition", selectPosition.toString())
        if (selectedOption.contains(selectPosition)) {
            // remove takes the value here, not a list position.
            selectedOption.remove(selectPosition)
            selectListener?.itemUnselected(selectPosition)
        } else {
            if (maxSelectCount == 1) {
                if (selectedOption.isNotEmpty()) {
                    selectListener?.itemUnselected(selectedOption[0])
                }
                selectedOption.clear()
                selectedOption.add(selectPosition)
                selectListener?.itemSelected(selectPosition)
            } else {
                if (selectedOption.size < maxSelectCount) {
                    selectedOption.add(selectPosition)
                    selectListener?.itemSelected(selectPosition)
                } else {
                    selectListener?.itemFull()
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The listener is replaced on each bind and captures the position at bind time. Every
        // change calls notifyDataSetChanged, so rows are rebound and the position stays current.
        // Click callbacks fire in both modes, but selection changes only in SELECT.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                clickListener?.click(position)
                if (optionViewType == OptionData.OptionViewType.SELECT) {
                    doSelectItem(position)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

        })

        // check if show result
        if (optionViewType == OptionData.OptionViewType.SHOW) {
            // The checks run in this order, so an index found in several lists is drawn by the
            // first match. When isShowResult is false, SHOW draws every row plain.
            if (isShowResult) {
                if (objectiveRightOption.contains(position)) {
                    showObjectiveRightOption(holder.itemView, position)
                } else if (personalRightOption.contains(position)) {
                    showPersonalRightOption(holder.itemView, position)
                } else if (personalWrongOption.contains(position)) {
                    showPersonalWrongOption(holder.itemView, position)
                } else {
                    showNormalOption(holder.itemView, position)
                }
            } else {
                showNormalOption(holder.itemView, position)
            }
        } else {
            // In SELECT mode only the selection matters, and the graded lists are ignored.
            if (selectedOption.contains(position)) {
                showSelectedOption(holder.itemView, position)
            } else {
                showNormalOption(holder.itemView, position)
            }
        }
    }

    /** 展示普通option */
    abstract fun showNormalOption(view: View, position: Int)


    /** 显示客观正确选项 */
    abstract fun showObjectiveRightOption(view: View, position: Int)


    /** 显示个人正确选项 */
    abstract fun showPersonalRightOption(view: View, position: Int)


    /** 显示个人错误选项 */
    abstract fun showPersonalWrongOption(view: View, position: Int)


    /** 显示已选择选项 */
    abstract fun showSelectedOption(view: View, position: Int)

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    interface ItemClickListener {
        fun click(position: Int)
        fun imgClick(position: Int)
    }

    interface ItemSelectListener {
        fun itemSelected(position: Int)

        fun itemUnselected(position: Int)

        fun itemFull()
    }

    /**
     * Maps a zero-based position to a letter by character offset: 0 gives "A" and 2 gives "C".
     */
    fun getLetter(position: Int): String {
        return ('A' + position).toString()
    }

    /**
     * Only reveals the graded lists already built; it does not regrade the selection.
     */
    fun showResult() {
        isShowResult = true
        notifyDataSetChanged()
    }

    /**
     * Discards all grading and the selection, marks just one index as right or wrong, and puts the
     * adapter into SHOW. isShowResult is left unchanged, so the mark appears only if it is already
     * true.
     */
    fun setOnlyResult(answer: Int, isCorrect: Boolean) {
        objectiveRightOption.clear()
        personalRightOption.clear()
        personalWrongOption.clear()
        selectedOption.clear()
        if (isCorrect) {
            personalRightOption.add(answer)
        } else {
            personalWrongOption.add(answer)
        }
        notifyDataSetChanged()
        optionViewType = OptionData.OptionViewType.SHOW
    }

    /**
     * Switching to SELECT enables taps again and keeps the current selection. Switching to SHOW
     * does not grade it.
     */
    fun setType(optionViewType: OptionData.OptionViewType){
        this.optionViewType = optionViewType
        Log.e("optionViewType11",""+optionViewType.name)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mOptions.size
    }

    /**
     * Returns the adapter's own list, so it reflects later taps and is emptied by setOnlyResult.
     */
    fun getResult(): ArrayList<Int> {
        return selectedOption
    }

}
