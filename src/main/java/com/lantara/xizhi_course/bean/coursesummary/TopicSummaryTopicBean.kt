/*
 * Wraps one nullable topic bean, which stays null until something assigns it.
 */
package com.lantara.xizhi_course.bean.coursesummary

import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean

class TopicSummaryTopicBean {
    var topic: CQTTopicBean? = null
}
