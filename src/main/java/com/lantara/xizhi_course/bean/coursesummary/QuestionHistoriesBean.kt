package com.lantara.xizhi_course.bean.coursesummary

/**
 * A question done in the course: its difficulty (0..1), label, tag ("例" example, "1"-"5"
 * exercise, "错" the wrong question) and result (0 wrong).
 */
class QuestionHistoriesBean {
    var difficulty = 0.0
    var label: String? = null
    var tag: String? = null
    var result = 0
}
