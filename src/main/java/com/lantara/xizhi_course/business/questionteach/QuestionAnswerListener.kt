package com.lantara.xizhi_course.business.questionteach

import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.business.questionteach.view.QuestionAnswerView
import com.lantara.xizhi_course.view.CourseButtonView

/**
 * The Q&A panel's events: a blank opens the math keyboard for it; the submit button (39) is
 * usable once every answer is given.
 */
class QuestionAnswerListener(private val fragment: QuestionTeachFragment) : QuestionAnswerView.Listener {

    override fun onFull(b: Boolean) {
        fragment.view?.findViewById<CourseButtonView>(R.id.course_buttons)?.enableButton(39, b)
    }

    override fun onBlankClick(position: Int) {
        if (fragment.mQaBean == null) return
        fragment.keyboardFragment.setOnLatexResult(BlankLatexResultListener(fragment, position))
        fragment.keyboardFragment.show(fragment.childFragmentManager, "KB")
    }
}
