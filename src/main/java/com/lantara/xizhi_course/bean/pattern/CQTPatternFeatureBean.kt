package com.lantara.xizhi_course.bean.pattern

/**
 * A feature of the pattern: its text, type 0 known, any other type to solve.
 */
class CQTPatternFeatureBean {
    var text: String? = null
    var type = 0
}
