/*
 * Receives the math keyboard's LaTeX result and writes it into the blank at the given position of
 * the fragment's answer view, using an empty string for null; closing does nothing.
 */
package com.lantara.xizhi_course.business.questionteach

import com.tianshaokai.mathkeyboard.KeyboardFragment
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.business.questionteach.view.QuestionAnswerView

class BlankLatexResultListener(
        private val fragment: QuestionTeachFragment,
        private val position: Int
) : KeyboardFragment.OnLatexResult {

    override fun onResult(latexStr: String?) {
        fragment.view!!.findViewById<QuestionAnswerView>(R.id.questionAnswerView)
            .setBlankAnswer(position, latexStr ?: "")
    }

    override fun onClose() { }

}
