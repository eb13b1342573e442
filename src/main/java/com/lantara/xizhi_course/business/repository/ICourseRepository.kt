/*
 * Declares the course operations that HttpCourseRepository and MockCourseRepository implement:
 * fetching the next activity, sending a question-teach request, and suspending a course. Every
 * call takes a course type string and returns an RxJava Observable of a ResultData envelope.
 */
package com.lantara.xizhi_course.business.repository

import com.lantara.xizhi_course.bean.CourseResultWrapper
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData
import com.lantara.xizhi_course.bean.questionteach.CourseTeachActivityBean
import com.lantara.xizhi_course.bean.questionteach.CourseTeachData
import com.lantara.xizhi_course.bean.submitanswer.CourseQuestionTeach
import com.lorvora.xizhi_net.dto.NullData
import com.lorvora.xizhi_net.dto.ResultData
import io.reactivex.Observable

interface ICourseRepository {
    fun nextActivity(
        courseType: String,
        courseTeachData: CourseTeachData
    ): Observable<ResultData<CourseTeachActivityBean>>

    fun courseTeach(
        courseType: String,
        courseQuestionTeach: CourseQuestionTeach
    ): Observable<ResultData<CourseResultWrapper<CourseQuestionTeachData>>>

    fun suspendCourse(courseType: String, endStatus: Int): Observable<ResultData<NullData>>

}
