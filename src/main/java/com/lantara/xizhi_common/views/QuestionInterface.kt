/*
 * Declares the calls a question view must support, so a screen can drive any question type the
 * same way: giving it options, answer types, saved and correct answers and results, and reading
 * back the user's answers and images.
 */
package com.lantara.xizhi_common.views

import com.lantara.xizhi_common.defs.QuestionEditable

interface QuestionInterface {

    fun setUserAnswer(userAnswer: String)
    fun setUserAnswer(userAnswer: ArrayList<String>, img: ArrayList<String>)
    fun setStatus(@QuestionEditable status: Int)
    fun setRightAnswer(rightAnswer: String)
    fun chkAnswer()
    fun setOption(obj: ArrayList<*>)
    fun getSimpleAnswer(): String?
    fun getUserAnswer(): ArrayList<String>?
    fun setRightAnswer(rightAnswer: ArrayList<*>)
    fun setResult(result: ArrayList<Boolean>)
    fun getImages(): ArrayList<String>?
    fun setAlreadyAnswer(answer: ArrayList<*>, imgs: ArrayList<String>)
    fun showAnswer()
    fun setAnswerType(type: ArrayList<Int>)

}
