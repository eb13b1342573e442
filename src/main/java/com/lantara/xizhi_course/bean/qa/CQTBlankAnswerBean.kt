/*
 * Immutable pair of an answer string and a has_equal_expressions flag, both required at
 * construction.
 */
package com.lantara.xizhi_course.bean.qa

data class CQTBlankAnswerBean(
    val answer: String,
    val has_equal_expressions: Boolean
)
