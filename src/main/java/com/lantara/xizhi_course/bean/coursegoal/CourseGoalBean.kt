package com.lantara.xizhi_course.bean.coursegoal

/**
 * A course goal (a question pattern to learn): status 0 locked but can be opened, 1 open,
 * 2 finished, 3 locked; its name, content and the header of its module.
 */
class CourseGoalBean {
    var status = 0
    var name: String? = null
    var course_content: String? = null
    var module_content_header: String? = null
}
