/*
 * Holds one page of homework courses alongside three paging integers.
 */
package com.lantara.xizhi_course.bean.courselist

import androidx.annotation.Keep

@Keep
data class CourseListPageData(
    var homework_course_list: List<HomeworkCourse>,
    var page: Int,
    var page_num: Int,
    var page_size: Int
)
