/*
 * Builds course result wrappers from parts the caller supplies, without any network or asset
 * access.
 */
package com.lantara.xizhi_course.business.repository

import com.lantara.xizhi_course.bean.CourseResultWrapper
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData

object CourseDataFactory {

    fun getTopic() {

    }

    fun getQuestion() {

    }

    /**
     * Returns a new wrapper on each call, with UI_actions and data set from the two arguments.
     */
    fun createCourseWrapperData(uiAcions: List<String>, data: CourseQuestionTeachData): CourseResultWrapper<CourseQuestionTeachData> {
        val wrapper = CourseResultWrapper<CourseQuestionTeachData>()
        wrapper.UI_actions = uiAcions;
        wrapper.data = data;
        return wrapper
    }
}
