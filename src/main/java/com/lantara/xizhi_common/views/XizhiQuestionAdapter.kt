/*
 * Wraps a parsed QuestionBean and turns its fields into plain strings and lists for display,
 * replacing null fields with empty values. The answer-type, right-answer and option getters branch
 * on the type that getQuestionType() caches, so that call must come first; until it does, the type
 * stays 0 and the question is read as type 0. For types 1 and 2, the getters walk blank_answers or
 * subject_answers and produce one entry per element for the answer types they recognize.
 */
package com.lantara.xizhi_common.views

import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.bean.question.QuestionBean

class XizhiQuestionAdapter(private val question: QuestionBean) {
    private var mQuestionId = ""
    // Cached by getQuestionType(); the answer/option getters read this cached value
    private var mQuestionType = 0
    fun getQuestionId(): String {
        mQuestionId = question.id
        return mQuestionId
    }

    fun getQuestionType(): Int {
        mQuestionType = question.question_type
        return mQuestionType
    }

    fun getStem(): String {
        return question.stem?.text ?: ""
    }

    fun getExplanationImages(): ArrayList<ImageData> {
        return question.explanation_images ?: arrayListOf()
    }

    fun getStemImage(): ArrayList<ImageData> {
        // A stem without images has no image_list in the JSON, so Gson leaves it null.
        return question.stem?.image_list as? ArrayList<ImageData> ?: arrayListOf()
    }

    fun getSource():String{
        return question.source ?: ""
    }

    /**
     * For types 1 and 2, this collects each element's answer_type in list order. Types 3 and 0
     * give the single-entry list [0], and any other type gives an empty list.
     */
    fun getAnswerType(): ArrayList<Int> {
        return when (mQuestionType) {
            1 -> ArrayList<Int>().apply {
                question.blank_answers.forEach { blank ->
                    add(blank.answer_type)
                }
            }
            2 -> ArrayList<Int>().apply {
                question.subject_answers.forEach { blank ->
                    add(blank.answer_type)
                }
            }
            3,0 -> arrayListOf(0)
            else -> arrayListOf()
        }
    }

    fun getRightAnswer():ArrayList<*> {
        return when (mQuestionType) {
            1 -> ArrayList<Any>().apply {
                // Any answer_type other than 0, 3 or 4 is read as a blank and takes its first
                // accepted answer.
                question.blank_answers.forEach { blank ->
                    when (blank.answer_type) {
                        0 -> add(blank.choice_answer.toString())
                        // Each multi-choice value goes through toInt() before the comma join, so
                        // values 2 and 0 give "2,0".
                        3 -> add(blank.multi_choice_answer.joinToString(",") { "${it.toInt()}" })
                        4 -> add(blank.sorted_answers.joinToString(","))
                        else -> add( blank.blank_answers[0].answer)
                    }
                }
            }
            // Unlike the type 1 branch, this one has no else case, so an element whose answer_type
            // is not 0, 1, 3 or 4 adds nothing to the result.
            2 -> ArrayList<Any>().apply {
                question.subject_answers.forEach { blank ->
                    when (blank.answer_type) {
                        0 -> add(blank.choice_answer.toString())
                        1 -> add(blank.blank_answers[0].answer )
                        3 -> {
                            val builder = StringBuilder()
                            blank.multi_choice_answer.forEach {
                                builder.append("${it.toInt()},")
                            }
                            // The loop leaves a trailing comma, and this substring drops it, so
                            // values 1 and 3 give "1,3", the same form that joinToString gives in
                            // the type 1 branch.
                            add(builder.substring(0,builder.length-1))
                        }
                        4 -> {
                            val builder = StringBuilder()
                            blank.sorted_answers.forEach {
                                builder.append("$it,")
                            }
                            add(builder.substring(0,builder.length-1))
                        }
                    }
                }
            }
            // Types 0 and 3 return right_answers itself, with an empty list when it is null.
            0,3 ->question.right_answers ?: arrayListOf()

            4 -> question.sorted_answers
            else -> arrayListOf()
        }
    }

    fun getOptions(): ArrayList<*> {
        return when (mQuestionType) {
            // Each element adds its own option list: choice options for types 0 and 3, an empty
            // placeholder for type 1 and the unsorted options for type 4. Any other answer_type
            // adds nothing.
            1 -> ArrayList<Any>().apply {
                question.blank_answers.forEach { blank ->
                    when (blank.answer_type) {
                        0,3->add(blank.choice_options)
                        1 -> add(arrayListOf<String>())
                        4 -> add(blank.unsorted_options)
                    }
                }
            }
            2 -> ArrayList<Any>().apply {
                question.subject_answers.forEach { blank ->
                    when (blank.answer_type) {
                        0,3->add(blank.choice_options)
                        1 -> add(arrayListOf<String>())
                        4 -> add(blank.unsorted_options)
                    }
                }
            }
            // Whole-question types return the bean's own option list directly rather than building
            // one per blank.
            3, 0 ->question.options
            4 -> question.unsorted_options
            else -> arrayListOf<String>()
        }
    }
}
