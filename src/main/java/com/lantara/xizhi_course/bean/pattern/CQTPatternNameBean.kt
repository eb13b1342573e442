/*
 * Holds one name string, null until it is set.
 */
package com.lantara.xizhi_course.bean.pattern

class CQTPatternNameBean {
    var name: String? = null
}
