/*
 * A RecyclerView that takes its adapter, layout manager and spacing from an OptionData, and
 * forwards result and mode calls to its OptionBaseAdapter.
 */
package com.lantara.xizhi_common.views.options

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

/**
 * options view
 **/
class OptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {
    init {
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER

    }

    fun setData(data: OptionData): Unit {
        adapter = data.getAdapter()
        layoutManager = data.getLayoutManager()
        // The decoration is added only once, so repeated setData calls do not stack padding. Later
        // calls keep the first decoration's values.
        if (itemDecorationCount == 0)
            addItemDecoration(data.getItemDecoration())
    }

    fun showResult() {
        (adapter as OptionBaseAdapter?)?.showResult()
    }

    fun onlyShowResult(answer: Int, isCorrect: Boolean) {
        (adapter as OptionBaseAdapter?)?.setOnlyResult(answer, isCorrect)
    }

    fun chkUserAnswer() {
        (adapter as OptionBaseAdapter?)?.chkUserAnswer()
    }

    /**
     * Unlike the calls above, this method and getResult need setData to have run first, because
     * they cast the adapter without a null check.
     */
    fun setType(type: OptionData.OptionViewType){
        (adapter as OptionBaseAdapter).setType(type)
    }

    fun getResult(): ArrayList<Int> {
        return (adapter as OptionBaseAdapter).getResult()
    }

}
