/*
 * Handles a fill-in-the-blank question whose blanks live in a stem view's LaTeX text view, which
 * is attached with setupWithStemView. setAnswerType has to come before any answer is entered: it
 * sets the number of blanks and fills mAnswer with one empty string per blank. For blanks of type
 * 0, setOption must also have given that blank its option list. Taps on a blank go to the listener
 * along with that blank's type and options, and the caller sends the chosen value back through
 * inputAnswer. That method updates the display and reports whether every blank now has an answer.
 * showAnswer and setResult mark each blank right or wrong, and both leave the blanks unclickable.
 */
package com.lantara.xizhi_common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.bean.question.Option

class XizhiBlankQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), QuestionInterface {

    private val mView: View = LayoutInflater.from(context)
        .inflate(R.layout.xizhi_common_layout_blank_question_view, this, true)
    private var mLaTeXTextView: XizhiLateXTextView? = null
    private var mListener: BlankQuestionViewListener? = null
    private var mAnswer: ArrayList<String> = ArrayList()
    private var mUserAnswer: ArrayList<String> = ArrayList()
    private var mRightAnswer: ArrayList<String> = ArrayList()
    private var mResult: ArrayList<Boolean> = ArrayList()
    private var mAnswerType:ArrayList<Int> = ArrayList()
    /**
     * There is one option list per blank, indexed by blank position.
     */
    private var mOptions: ArrayList<ArrayList<*>> = ArrayList()
    fun setupWithStemView(stemView: XizhiStemView) {
        mLaTeXTextView = stemView.getLatexView()
        mLaTeXTextView?.setListener(object : XizhiLateXTextView.Listener {
            override fun full(b: Boolean) {
            }

            override fun click(position: Int) {
                mLaTeXTextView?.onEdit(position)
                // Uses the blank's position to index both mAnswerType and mOptions, so both need
                // an entry for every blank that can be tapped.
                mListener?.onClick(position, mAnswerType[position],mOptions[position])
            }
        })
    }

    override fun chkAnswer() {

    }

    override fun getUserAnswer(): ArrayList<String>? {
        // Returns the working list itself, not a copy, so blanks with no answer read as "".
        return mAnswer
    }

    override fun setUserAnswer(userAnswer: ArrayList<String>, img: ArrayList<String>) {
        mUserAnswer = userAnswer
    }

    override fun setRightAnswer(rightAnswer: String) {

    }

    override fun setUserAnswer(userAnswer: String) {

    }

    override fun showAnswer() {
        // Goes through the entries given to setUserAnswer; mResult needs at least as many entries,
        // or the lookup below throws.
        for (i in 0 until mUserAnswer.size) {
            mLaTeXTextView?.setAnswer(i, mUserAnswer[i], "", false)
            mLaTeXTextView?.chkAnswer(i, mResult[i])
        }
        setStatus(1)
        val view = mView.findViewById<XizhiRightAnswerView>(R.id.xizhi_common_blank_question_view_right_answer)
        view.visibility = View.VISIBLE
        view.setRightAnswers(mRightAnswer)
    }

    override fun getSimpleAnswer(): String? {
        // Returns null until setAnswerType has created at least one blank.
        return if (mAnswer.size > 0) mAnswer[0] else null
    }

    override fun setStatus(status: Int) {
        when (status) {
            0 -> {
                mLaTeXTextView?.setLatexClickable(true)
            }
            1 -> {
                mLaTeXTextView?.setLatexClickable(false)
            }
        }
    }

    override fun setOption(obj: ArrayList<*>) {
        mOptions.clear()
        for(i in obj){
            // Each element has to be a list itself, or the cast throws ClassCastException.
            mOptions.add(i as ArrayList<*>)
        }
    }

    override fun setResult(result: ArrayList<Boolean>) {
        // Keeps a reference to the caller's list, which showAnswer uses later.
        mResult = result
        for (i in 0 until result.size) {
            mLaTeXTextView?.chkAnswer(i, result[i])
        }
        mLaTeXTextView?.setLatexClickable(false)
    }

    override fun getImages(): ArrayList<String>? {
        return ArrayList()
    }

    override fun setAlreadyAnswer(answer: ArrayList<*>, imgs: ArrayList<String>) {
        for (i in 0 until answer.size) {
            // Each entry has to be a String. Entry i fills blank i through inputAnswer, so the
            // listener hears about readiness once per entry.
            inputAnswer(i, answer[i] as String)
        }
    }

    override fun setRightAnswer(rightAnswer: ArrayList<*>) {
        mRightAnswer.clear()
        for (item in rightAnswer) {
            mRightAnswer.add(item as String)
        }
    }

    override fun setAnswerType(type: ArrayList<Int>) {
        mAnswerType = type
        // Throws away any earlier answers. Example: types [0, 1] give mAnswer ["", ""].
        mAnswer.clear()
        for(i in 0 until mAnswerType.size){
            mAnswer.add("")
        }
    }

    fun setListener(listener: BlankQuestionViewListener) {
        this.mListener = listener
    }

    fun inputAnswer(position: Int, answer: String) {

        // Throws if position is outside the range set by setAnswerType.
        mAnswer[position] = answer
        // Type 0: answer is an option index; type 1: answer is the text itself
        when(mAnswerType[position]){
            0 -> {
                // Example: the answer "2" shows the text of Option 2 for this blank, or "" if that
                // text is null, and keeps "2" as the value. An answer that is not a number throws
                // NumberFormatException.
                mLaTeXTextView?.setAnswer(position,(mOptions[position][answer.toInt()] as Option).text?:"", answer)
            }
            1 -> {
                mLaTeXTextView?.setAnswer(position,answer,answer)
            }
        }
        // Ready is true only when no blank is still empty. Example: ["1", ""] gives false, and
        // ["1", "x"] gives true.
        mListener?.onAnswerReady(!mAnswer.contains(""))
    }

    fun quitEdit(index: Int) {
        mLaTeXTextView?.quitEdit(index)
    }

    interface BlankQuestionViewListener {
        /**
         * Passes on the blank's type and options so the caller can offer a choice list or a text
         * entry and then call inputAnswer.
         */
        fun onClick(position: Int, answerType: Int, options: ArrayList<*>)
        fun onAnswerReady(ready: Boolean)
    }

}
