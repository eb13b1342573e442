/*
 * Immutable record of one answer, holding a type, a choice value, blank text and a result flag.
 */
package com.lantara.xizhi_homework.bean

data class UserMultiTypeAnswer(
    val answer_type: Int,
    val choice_answer: Int,
    val blank_answer: String,
    val result: Boolean
)
