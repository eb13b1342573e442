package com.lantara.xizhi_course.bean.questionteach

/**
 * The score of a finished question: S, A or B.
 */
class TopicScore {
    var tag: String? = null
}
