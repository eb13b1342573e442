/*
 * Groups four demo text holders: course, homework, summary and topic, none nullable.
 */
package com.lantara.xizhi_common.bean.splash

data class GuideData(
    val course_demo: CourseDemo,
    val homework_demo: HomeworkDemo,
    val summary_demo: SummaryDemo,
    val topic_demo: TopicDemo
)
