/*
 * Wraps one nullable pattern bean, which stays null until something assigns it.
 */
package com.lantara.xizhi_course.bean.coursesummary

import com.lantara.xizhi_course.bean.analysis.CQTPatternBean

class TopicSummaryPatternBean {
    var pattern: CQTPatternBean? = null
}
