/*
 * Implements the course repository by forwarding each call to a course service. It uses the
 * question-course endpoint when the course type is exactly "question" and the homework endpoint
 * for any other value. The service is created lazily on first use. Each method returns the
 * service's Observable directly, leaving subscription and threading to the caller.
 */
package com.lantara.xizhi_course.business.repository

import com.lantara.xizhi_course.bean.CourseResultWrapper
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData
import com.lantara.xizhi_course.bean.questionteach.CourseTeachActivityBean
import com.lantara.xizhi_course.bean.questionteach.CourseTeachData
import com.lantara.xizhi_course.bean.submitanswer.CourseQuestionTeach
import com.lantara.xizhi_course.net.ICourseService
import com.lorvora.xizhi_net.dto.NullData
import com.lorvora.xizhi_net.dto.ResultData
import io.reactivex.Observable

class HttpCourseRepository : ICourseRepository {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share one service instance.
     */
    private val mCourseService: ICourseService by lazy {
        createCourseService()
    }


    override fun nextActivity(
        courseType: String,
        courseTeachData: CourseTeachData
    ): Observable<ResultData<CourseTeachActivityBean>> {
        // Because this is an exact string comparison, any other value, including an unrecognised
        // or differently cased type, goes to the homework endpoint.
        return if("question" == courseType) {
            mCourseService.questionCourseActivityV2(courseTeachData)
        }else {
            mCourseService.homeworkCourseTeachActivityV2(courseTeachData)
        }
    }

    override fun courseTeach(
        courseType: String,
        courseQuestionTeach: CourseQuestionTeach
    ): Observable<ResultData<CourseResultWrapper<CourseQuestionTeachData>>> {
        return if("question" == courseType) {
            mCourseService.questionCourseQuestionTeach(courseQuestionTeach)
        }else {
            mCourseService.homeworkCourseQuestionTeach(courseQuestionTeach)
        }
    }

    override fun suspendCourse(
        courseType: String,
        endStatus: Int
    ): Observable<ResultData<NullData>> {
        return if("question" == courseType) {
            mCourseService.questionCourseSuspend(endStatus)
        }else {
            mCourseService.homeworkCourseSuspend(endStatus)
        }
    }


}
