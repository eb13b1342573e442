package com.lantara.xizhi_course.bean.analysis

/**
 * A question pattern in the course summary: its id and name.
 */
class CQTPatternBean {
    var id: String? = null
    var name: String? = null
}
