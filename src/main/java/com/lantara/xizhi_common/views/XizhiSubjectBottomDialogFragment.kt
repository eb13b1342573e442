/*
 * A full-screen DialogFragment that lets the user answer one question, or review an answer, with a
 * choice view or a sorting view picked by answerType (0 and 3 use the option view, 4 the sorted
 * view). onCreateView inflates the panel and strips the window's title, padding and background,
 * and onViewCreated then loads options and answers into the chosen view. When show is true, the
 * result is revealed and the OK button is hidden. OK is greyed out until the answer view reports a
 * ready answer; once enabled, tapping it hands getSimpleAnswer to the listener from setListener
 * and closes the dialog.
 */
package com.lantara.xizhi_common.views

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.lantara.xizhi_common.R

import kotlin.jvm.JvmOverloads

@SuppressLint("ValidFragment")
class XizhiSubjectBottomDialogFragment @JvmOverloads constructor(private val answerType: Int,
                                                                 private val options: ArrayList<*>,
                                                                 private val userAnswer: String,
                                                                 private val rightAnswer: String,
                                                                 private val alreadyAnswer: String,
                                                                 private val show: Boolean, private val result: Boolean = false) : DialogFragment() {
    /**
     * The framework recreates fragments through this no-argument constructor, which supplies empty
     * values; onCreate then dismisses any instance restored from saved state.
     */
    constructor() : this(0, ArrayList<Any>(), "", "", "", false)

    private var mView: View? = null
    private var mCurrentView: QuestionInterface? = null
    private var mTitle: TextView? = null
    private var listener:BottomDialogFragmentListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has no options, answers or listener, so it is closed.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflated with a null parent, so the window size set below decides the panel's extent
        // rather than the root's layout params.
        mView = inflater.inflate(R.layout.xizhi_common_popupwindow_bottom_option_layout, null)
        mTitle = mView?.findViewById(R.id.xizhi_common_bottom_popupwindow_title)

        requireDialog().window?.decorView?.setPadding(0, 0, 0, 0)
        requireDialog().window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        requireDialog().window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        // A ColorDrawable with no color is transparent, so only the inflated layout is drawn.
        requireDialog().window?.setBackgroundDrawable(ColorDrawable())
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other answerType leaves mCurrentView null, so every call on it below is skipped and
        // only the exit and OK buttons are wired.
        when (answerType) {
            0 -> {
                mTitle?.text = "单选"
                mCurrentView = mView?.findViewById<XizhiOptionView>(R.id.xizhi_common_bottom_popupwindow_option)
                (mCurrentView as? XizhiOptionView)?.apply {
                    setListener(object : XizhiOptionView.XizhiOptionViewListener {
                        override fun onAnswerReady(b: Boolean) {
                            enableOkButton(b)
                        }
                    })
                }
            }
            3 ->    //多选
            {
                mTitle?.text = "多选"
                mCurrentView = mView?.findViewById<XizhiOptionView>(R.id.xizhi_common_bottom_popupwindow_option)
                (mCurrentView as? XizhiOptionView)?.apply {
                    // Only the multiple-choice branch calls this; the single-choice branch keeps
                    // the option view's default.
                    setMaxSelectCount(0)
                    setListener(object : XizhiOptionView.XizhiOptionViewListener {
                        override fun onAnswerReady(b: Boolean) {
                            enableOkButton(b)
                        }
                    })
                }
            }
            4 ->    //排序
            {
                mTitle?.text = "排序"
                mCurrentView = mView?.findViewById<XizhiSortedView>(R.id.xizhi_common_bottom_popupwindow_sort)
                (mCurrentView as XizhiSortedView).apply  {
                    setListener(object : XizhiSortedView.XizhiSortedViewListener {
                        override fun onAnswerReady(b: Boolean) {
                            enableOkButton(b)
                        }
                    })
                }
            }
        }
        if (mCurrentView != null) {
            (mCurrentView as? View)?.visibility = View.VISIBLE
            mCurrentView!!.setOption(options)
            // The single alreadyAnswer string is wrapped as a one-element list, and the second
            // list is passed empty.
            mCurrentView!!.setAlreadyAnswer(arrayListOf(alreadyAnswer), ArrayList())
        }
        mCurrentView?.setUserAnswer(userAnswer)
        mCurrentView?.setRightAnswer(rightAnswer)
        if (show) {
            // The single result flag is wrapped as a one-element list before the answer is
            // revealed.
            mCurrentView?.setResult(arrayListOf(result))
            mCurrentView?.showAnswer()
            mView?.findViewById<TextView>(R.id.xizhi_common_bottom_popupwindow_ok)?.visibility = View.GONE
        }
        mView?.findViewById<TextView>(R.id.xizhi_common_bottom_popupwindow_exit)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
        // This sets the starting state: OK is active only if an earlier answer exists, and later
        // onAnswerReady callbacks from the answer view toggle it.
        enableOkButton(alreadyAnswer.isNotEmpty())
    }

    /**
     * Uses view!!, so it may only run after onCreateView has returned a view, which holds for the
     * call in onViewCreated and for the answer-view callbacks.
     */
    private fun enableOkButton(enable: Boolean = true) {
        val okBtn = view!!.findViewById<TextView>(R.id.xizhi_common_bottom_popupwindow_ok)
        if (enable) {
            okBtn.setTextColor(Color.parseColor("#57CAC6"))
            okBtn.setOnClickListener {
                // If no listener was set, the answer is dropped but the dialog still closes.
                listener?.setAnswer(mCurrentView?.getSimpleAnswer() ?: "")
                dismiss()
            }
        } else {
            // The same RGB as the enabled color with a 0x66 alpha prefix, and a no-op listener
            // replaces the submit handler so taps do nothing.
            okBtn.setTextColor(Color.parseColor("#6657CAC6"))
            okBtn.setOnClickListener {}
        }
    }

    fun setListener(listener: BottomDialogFragmentListener) {
        this.listener = listener
    }

    interface BottomDialogFragmentListener{
        fun setAnswer(answer:String)
    }
}
