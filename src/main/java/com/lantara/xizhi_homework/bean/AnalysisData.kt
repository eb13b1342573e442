package com.lantara.xizhi_homework.bean

import com.lantara.xizhi_common.bean.question.QuestionBean

/**
 * A question's analysis as the server sends it: the question with the user's answer and result,
 * its pattern, the idea/step tree, the tutor's corpus lines and whether the question course may be
 * entered. recommend 0 means a course is recommended; teachable 1 means the question can be taught.
 */
class AnalysisData {
    @get:JvmName("isQuestion_course_enable")
    var question_course_enable = false
    var question: QuestionBean? = null
    var answer: Array<String>? = null
    var user_subject_answer_images: Array<String>? = null
    var question_result: IntArray? = null
    var pattern: PatternDto? = null
    var analysis: List<AnalysisDto>? = null
    var corpus: CorpusData? = null
    var recommend = 0
    var teachable = 0
    var question_history_id: String? = null
}

/** The question's pattern (题型). */
class PatternDto {
    var name: String? = null
}

/** What the tutor says under the analysis, one line per case. */
class CorpusData {
    var listen_to_look: String? = null
    var explain_to_listen: String? = null
    var explain_to_look: String? = null
    var not_explain: String? = null
}
