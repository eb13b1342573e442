package com.lantara.xizhi_course.bean.questionteach

/**
 * A question asked after a step, answered by picking one of its options.
 */
class PostOptionBean {
    var id: String? = null
    var question: String? = null
    var options: ArrayList<String>? = null
}
