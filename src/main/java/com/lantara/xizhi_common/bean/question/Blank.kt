/*
 * Gathers the answer data for one blank: an integer answer_type, the choice answer and options,
 * multi-choice answers, text answers, and options to sort with their sorted answers.
 */
package com.lantara.xizhi_common.bean.question

import java.util.ArrayList

data class Blank(val answer_type: Int,
                 val choice_answer: Int,
                 val choice_options: ArrayList<Option>,
                 val multi_choice_answer: ArrayList<Int>,
                 val blank_answers: ArrayList<BlankAnswers>,
                 val unsorted_options: ArrayList<SortOption>,
                 val sorted_answers: ArrayList<String>)
