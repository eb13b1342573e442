package com.lantara.xizhi_course.bean.questionteach

/**
 * 当前活动及所点按钮
 */
data class CourseTeachData(val current_activity: String?, val button_id: Int?)
