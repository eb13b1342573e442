/*
 * Holds one Q&A hint text, null until it is set.
 */
package com.lantara.xizhi_course.bean.qa

class CQTQaHintBean {
    var question_hint: String? = null
}
