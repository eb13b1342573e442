package com.lantara.xizhi_course.bean.pattern

/**
 * A step of the solving thought, pointing at its analysis node.
 */
class CQTPatternThoughtBean {
    var description: String? = null
    var node_id: String? = null
}
