package com.lantara.xizhi_course.bean.analysis

/**
 * A highlighted range [start, end] of the question text; type 0 a feature, 1 the asked part.
 */
class CQTHighlightBean {
    var type = 0
    var range: ArrayList<Int>? = null
}
