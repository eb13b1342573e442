package com.lantara.xizhi_course.bean.analysis

import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean

/**
 * The method (knowledge point) an analysis step uses: a topic under another name.
 */
typealias CQTMethonBean = CQTTopicBean
