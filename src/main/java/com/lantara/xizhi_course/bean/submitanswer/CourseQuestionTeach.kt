package com.lantara.xizhi_course.bean.submitanswer

/**
 * The body of a teach request: the current activity and action, the hash of the last answer, the
 * request type (0 answer, 1 next, 4 Q&A) and its data.
 */
class CourseQuestionTeach {
    var current_activity: String? = null
    var current_action: String? = null
    var hash: String? = null
    var type: Int = 1
    var data: Any? = null
}
