/*
 * Wraps a list of topics, null until it is set.
 */
package com.lantara.xizhi_course.bean.questionteach

class CQTTopicListWrapper {
    var topic_list: List<CQTTopicBean>? = null
}
