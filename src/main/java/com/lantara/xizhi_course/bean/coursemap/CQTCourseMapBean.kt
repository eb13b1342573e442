package com.lantara.xizhi_course.bean.coursemap

/**
 * The course's route: the stages it goes through and the one it stands at.
 */
class CQTCourseMapBean {
    var stages: ArrayList<String>? = null
    var current_stage: String? = null
}
