/*
 * Pairs one accepted text answer with its has_equal_expressions flag.
 */
package com.lantara.xizhi_common.bean.question

data class BlankAnswers(val answer: String, val has_equal_expressions: Boolean)
