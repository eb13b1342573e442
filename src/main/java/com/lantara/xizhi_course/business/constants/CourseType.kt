/*
 * Holds the string tags for the two course data types.
 */
package com.lantara.xizhi_course.business.constants

/*
 * description:课程数据类型
 */
class CourseType {
    companion object {
        const val TYPE_NORMAL: String = "normal"
        const val TYPE_QUESTION: String = "question"
    }
}
