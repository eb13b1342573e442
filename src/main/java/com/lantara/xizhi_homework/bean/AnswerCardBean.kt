/*
 * Holds one question's answers and reports whether it counts as finished.
 */
package com.lantara.xizhi_homework.bean

data class AnswerCardBean(
    val question_history_id: String, //题目唯一id
    val answer: ArrayList<String> //答案
) {
    /**
     * True only if there is at least one answer and none is an empty string, so both [] and ["a",
     * ""] are unfinished.
     */
    fun isFinished(): Boolean {
        return answer.isNotEmpty() && isReady(answer)
    }

    private fun isReady(answers: ArrayList<String>): Boolean {
        return !answers.contains("")
    }

}
