package com.lantara.xizhi_course.bean.questionteach

/**
 * 重点知识点数据
 */
data class ThoughtGuideTopicData(val important_topics: List<CQTTopicBean>?)
