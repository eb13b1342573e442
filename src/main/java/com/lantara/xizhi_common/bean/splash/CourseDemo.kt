/*
 * Holds one non-null text value; GuideData keeps it as course_demo.
 */
package com.lantara.xizhi_common.bean.splash

data class CourseDemo(
    val text: String
)
