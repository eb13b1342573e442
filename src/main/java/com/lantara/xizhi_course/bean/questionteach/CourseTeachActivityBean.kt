package com.lantara.xizhi_course.bean.questionteach

/**
 * 老师活动数据
 */
data class CourseTeachActivityBean(
    var id: String?,
    var hash: String?,
    var next_activity: String //下一个活动id
)
