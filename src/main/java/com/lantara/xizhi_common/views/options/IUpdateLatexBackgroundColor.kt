package com.lantara.xizhi_common.views.options

import com.lantara.xizhi_common.bean.question.QuestionBean
import com.lorvora.xizhiflexiblerichtextlib.bean.ColoredSection

/** A screen that shows a problem whose stem and option texts are coloured section by section. */
interface IUpdateLatexBackgroundColor {
    fun setCourseQuestionBean(
        questionBean: QuestionBean,
        problemsLibOptionsInfoBean: ProblemsLibOptionsInfoBean,
        problemsLibStemInfoBean: ProblemsLibStemInfoBean
    )

    fun resetProblem()
    fun updateProblemStem(coloredInputSectionBeanList: List<ColoredSection>)
    fun updateProblemOption(optionIndex: Int, coloredInputSectionBeanList: List<ColoredSection>)
    fun updateProblemOptions(optionIndices: IntArray, coloredInputSectionBeanListList: List<List<ColoredSection>>)
}
