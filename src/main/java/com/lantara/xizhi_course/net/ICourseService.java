/*
 * Declares the Retrofit endpoints for the two course flows: homework courses under
 * homework_course/ and single-question courses under question_course/. Each flow can create a
 * course, post teaching steps as a JSON body, upload teaching activity, read back history and QA
 * records by id, and suspend with an end_status form field. Every method returns an RxJava
 * Observable of ResultData, and Retrofit sends the request only when that Observable is
 * subscribed. Create, recover and suspend calls are @FormUrlEncoded, so their @Field values go as
 * form pairs rather than JSON.
 */
package com.lantara.xizhi_course.net;

import com.lantara.xizhi_course.bean.CourseResultWrapper;
import com.lantara.xizhi_course.bean.courselist.CourseListPageData;
import com.lantara.xizhi_course.bean.qa.QaHistoryData;
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData;
import com.lantara.xizhi_course.bean.questionteach.CourseTeachActivityBean;
import com.lantara.xizhi_course.bean.questionteach.CourseTeachData;
import com.lantara.xizhi_course.bean.submitanswer.CourseQuestionTeach;
import com.lorvora.xizhi_net.dto.NullData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Relative paths resolve against the base URL set on the Retrofit instance that builds this
 * interface. Path arguments replace the {…} segments and query arguments are appended. For
 * example, question_history_id "a" and node_id "b" give
 * homework_course/question_histories/a/QA/b/. courseQuestionHistoriesQaById and
 * homeworkCourseQuestionHistoriesQaById map to this same path, while
 * questionCourseQuestionHistoriesQaById uses the question_course/ prefix. The two suspend calls
 * carry only end_status and no course id.
 */
public interface ICourseService {

    //老师授课（题目授课）
    @POST("homework_course/question/teach/")
    Observable<ResultData<CourseResultWrapper<CourseQuestionTeachData>>> homeworkCourseQuestionTeach(@Body CourseQuestionTeach courseQuestionTeach);

    //老师授课（题目授课）
    @POST("question_course/teach/")
    Observable<ResultData<CourseResultWrapper<CourseQuestionTeachData>>> questionCourseQuestionTeach(@Body CourseQuestionTeach courseQuestionTeach);


    //上传用户授课数据
    @POST("homework_course/teach/activity/")
    Observable<ResultData<CourseTeachActivityBean>> homeworkCourseTeachActivityV2(@Body CourseTeachData courseTeachData);

    //上传用户授课数据
    @POST("question_course/activity/")
    Observable<ResultData<CourseTeachActivityBean>> questionCourseActivityV2(@Body CourseTeachData courseTeachData);


    //拉取用户记录的课程
    @GET("homework_course/courses/")
    Observable<ResultData<CourseListPageData>> courseList(@Query("type") int type, @Query("page") int page);

    //根据题目或课程历史拉答疑记录
    @GET("homework_course/question_histories/{question_history_id}/QA/{node_id}/")
    Observable<ResultData<QaHistoryData>> courseQuestionHistoriesQaById(@Path("question_history_id") String question_history_id, @Path("node_id") String node_id);

    //拉取用户记录的课程历史
    @GET("homework_course/question_histories/")
    Observable<ResultData<CourseResultWrapper<CourseQuestionTeachData>>> courseQuestionHistories(@Query("question_history_id") String question_history_id, @Query("homework_course_history_id") String homework_course_history_id, @Query("index") int index, @Query("course_index") int course_index);


    //根据题目或作业课程历史拉答疑记录
    @GET("homework_course/question_histories/{question_history_id}/QA/{node_id}/")
    Observable<ResultData<QaHistoryData>> homeworkCourseQuestionHistoriesQaById(@Path("question_history_id") String question_history_id, @Path("node_id") String node_id);

    //拉取作业课程历史
    @GET("homework_course/{homework_course_history_id}/report/")
    Observable<ResultData<CourseResultWrapper<CourseQuestionTeachData>>> homeworkCourseHistoryIdReport(@Path("homework_course_history_id") String homework_course_history_id, @Query("index") int index);

    //根据题目或课程历史拉答疑记录
    @GET("question_course/question_histories/{question_history_id}/QA/{node_id}/")
    Observable<ResultData<QaHistoryData>> questionCourseQuestionHistoriesQaById(@Path("question_history_id") String question_history_id, @Path("node_id") String node_id);

    //生成答题授课题目
    @FormUrlEncoded
    @POST("/question_course/create/")
    Observable<ResultData> createCourseByQuestionHistoryId(
            @Field("question_history_id") String question_history_id
    );

    //生成答题授课题目
    @FormUrlEncoded
    @POST("question_course/question/create/")
    Observable<ResultData<CourseResultWrapper<NullData>>> createCourseByQuestionId(
            @Field("question_id") String question_id
    );

    //生成作业授课课程
    @FormUrlEncoded
    @POST("homework_course/create/without-abandon/")
    Observable<ResultData<CourseResultWrapper<NullData>>> createCourseByCourseId(
            @Field("recommend_course_id") String recommend_course_id
    );

    //恢复作业课程
    @FormUrlEncoded
    @POST("homework_course/recover/")
    Observable<ResultData> recoverCourse(
            @Field("homework_course_id") String homework_course_id
    );

    //暂停课程授课
    @FormUrlEncoded
    @POST("homework_course/suspend/")
    Observable<ResultData<NullData>> homeworkCourseSuspend(
            @Field("end_status") int end_status
    );

    //结束答题授课
    @FormUrlEncoded
    @POST("question_course/suspend/")
    Observable<ResultData<NullData>> questionCourseSuspend(
            @Field("end_status") int end_status
    );

}
