/*
 * Popup that displays one question read-only. generateCustomView inflates the layout, keeps its
 * root in view and wires the bottom area to dismiss the popup. setCourseQuestionBean then finds
 * the question view inside that root and feeds it an adapter built from the question bean. It uses
 * only the question bean and ignores the two info beans. The reset and colouring hooks of
 * IUpdateLatexBackgroundColor are empty, so calls to them change nothing. setCourseQuestionBean
 * needs generateCustomView to have run first, otherwise reading the lateinit view throws.
 */
package com.lantara.xizhi_course.view.popupwindows

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lantara.xizhi_common.bean.question.QuestionBean
import com.lantara.xizhi_common.listeners.NoFastClickListener
import com.lantara.xizhi_common.views.XizhiQuestionAdapter
import com.lantara.xizhi_common.views.XizhiQuestionView
import com.lantara.xizhi_common.views.options.IUpdateLatexBackgroundColor
import com.lantara.xizhi_common.views.options.ProblemsLibOptionsInfoBean
import com.lantara.xizhi_common.views.options.ProblemsLibStemInfoBean
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.common.views.ZPopupWindow
import com.lorvora.xizhiflexiblerichtextlib.bean.ColoredSection

// 只展示题目的弹窗，去掉了处理题的逻辑
class ProblemsPopupWindow(context: Context?) : ZPopupWindow(context), IUpdateLatexBackgroundColor {
    /**
     * Assigned only in generateCustomView; setCourseQuestionBean depends on it.
     */
    private lateinit var view: View

    init {
        setAnimationStyle(R.style.XiZhiTopPushPopupWindow)
    }

    protected override fun generateCustomView(context: Context): View {
        setMaskViewBackColor(0x6F000000)
        // With a null root, the inflated layout's own root params are not resolved against a
        // parent.
        view = LayoutInflater.from(context).inflate(
            R.layout.xizhi_topic_layout_popupwindow_problem,
            null
        )
        initView(view)
        return view
    }

    private fun initView(view: View) {
        //点击底部区域使弹窗消失
        val txt_null: View = view.findViewById(R.id.layout_bottom)
        txt_null.setOnClickListener(object : NoFastClickListener() {
            override fun onNoFastClick(view: View) {
                // Dismisses only while showing, so a tap that arrives after the popup has closed
                // does nothing.
                if (isShowing()) {
                    dismiss()
                }
            }
        })
    }

    override fun setCourseQuestionBean(
        questionBean: QuestionBean,
        problemsLibOptionsInfoBean: ProblemsLibOptionsInfoBean,
        problemsLibStemInfoBean: ProblemsLibStemInfoBean,
    ) {
        val question_view: XizhiQuestionView = view.findViewById(R.id.xizhi_popupwindow_problem_queestion_view)
        // A new adapter is built on each call, so calling again replaces the question shown.
        question_view.setupWithQuestionAdapter(XizhiQuestionAdapter(questionBean))
        question_view.onlyShow()
    }

    /**
     * Left empty because this popup only displays the question and ignores reset and colouring
     * requests.
     */
    override fun resetProblem() {}
    override fun updateProblemStem(coloredInputSectionBeanList: List<ColoredSection>) {}
    override fun updateProblemOption(optionIndex: Int, coloredInputSectionBeanList: List<ColoredSection>) {}
    override fun updateProblemOptions(
        optionIndices: IntArray,
        coloredInputSectionBeanListList: List<List<ColoredSection>>,
    ) {
    }
}
