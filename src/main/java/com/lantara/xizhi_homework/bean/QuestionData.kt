/*
 * Mutable holder for one question record with its options, answers and answer images, where every
 * field starts as null.
 */
package com.lantara.xizhi_homework.bean

import com.lantara.xizhi_common.bean.question.QuestionBean

class QuestionData {

    var question_history_id: String? = null
    var question: QuestionBean? = null

    //选择题选项列表：示例：[ "36","-12","6","-4"]
    var subject_answers: List<String>? = null


    var answer: Array<String>? = null

    /**
     * The private setter lets outside code read this list but never assign it.
     */
    var blank_answers: List<BlankAnswer>? = null
        private set

    //用户答案的图片
    var user_subject_answer_images: Array<String>? = null

}
