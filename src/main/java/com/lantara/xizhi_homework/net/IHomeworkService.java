package com.lantara.xizhi_homework.net;

import com.lantara.xizhi_common.bean.homework.UserHomeworkData;
import com.lantara.xizhi_homework.bean.AnalysisData;
import com.lantara.xizhi_homework.bean.AnswerCard;
import com.lantara.xizhi_homework.bean.AnswerSheetData;
import com.lantara.xizhi_homework.bean.AnswerSheetRequestData;
import com.lantara.xizhi_homework.bean.MarkErrorData;
import com.lantara.xizhi_homework.bean.MethodDto;
import com.lantara.xizhi_homework.bean.NoteDto;
import com.lantara.xizhi_homework.bean.QuestionData;
import com.lantara.xizhi_homework.bean.TopicDto;
import com.lantara.xizhi_homework.bean.UserHomeworkPageData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * - @Description: 功能描述：网络请求，有关作业的接口
 */
public interface IHomeworkService {

    /**
     * 获取单个作业详情
     */
    @GET("homework/user_homeworks/{user_homework_id}/info/")
    Observable<ResultData<UserHomeworkData>> getHomeworkById(
            @Path("user_homework_id") String userHomeworkId);

    /**
     * 获取作业列表
     */
    @GET("/homework/user_homeworks/")
    Observable<ResultData<UserHomeworkPageData>> getHomeworkList(
            @Query("page") Integer page, @Query("type") Integer type);



    /**
     * 用户点击开始作答
     */
    @POST("/homework/user_homeworks/{user_homework_id}/start/")
    Observable<ResultData> startHomework(@Path("user_homework_id") String userHomeworkId);




    /**
     * 获取一个答题卡数据
     */
    @GET("/homework/user_homeworks/{user_homework_id}/answer_card/")
    Observable<ResultData<AnswerCard>> loadAnswerSheetData(@Path("user_homework_id") String user_homework_id);

    /**
     * 提交答题数据
     */
    @POST("/homework/question/{user_homework_id}/answer/")
    Observable<ResultData> submitAnswers(@Path("user_homework_id") String userHomeworkId,@Body AnswerSheetRequestData answerSheetRequestData);

    /**
     * 获取答题结果
     */
    @GET("/homework/user_homeworks/{user_homework_id}/result/")
    Observable<ResultData<AnswerSheetData>> getAnswerSheetResult(@Path("user_homework_id") String user_homework_id);

    /**
     * 提交答题情况
     */
    @POST("/homework/user_homeworks/{user_homework_id}/submit/")
    Observable<ResultData<AnswerSheetData>> submitAnswerSheet(@Path("user_homework_id") String user_homework_id, @Body AnswerSheetRequestData answerSheetRequestData);


    /**
     * 获取某一道题目
     */
    @GET("/homework/question/{user_homework_id}/{question_id}/")
    Observable<ResultData<QuestionData>> getQuestionById(@Path("user_homework_id") String user_homework_id, @Path("question_id") String questionId);

    /**
     * 获取讲解详情
     */
    @GET("/homework/question/{question_history_id}/analysis/")
    Observable<ResultData<AnalysisData>> getAnalysis(@Path("question_history_id") String question_history_id);


    /**
     * 获取报错补题讲解
     */
    @GET("/error-question/questions/{question_id}/analysis")
    Observable<ResultData<AnalysisData>> getErrorQuestionAnalysis(@Path("question_id") String question_history_id);

    /**
     * 获取错题标签
     */
    @GET("/course/note/")
    Observable<ResultData<List<MarkErrorData>>> getErrorTags();

    /**
     * 提交错题原因
     */
    @POST("/course/note/")
    Observable<ResultData> submitErrorReason(@Body NoteDto body);



    /**
     * 创建课程
     */

    @FormUrlEncoded
    @POST("/course/create/")
    Observable<ResultData> createCourse(
            @Field("recommend_course_id") String cource_id
    );

    /**
     * 获取主题
     * /course/topic/
     */

    @FormUrlEncoded
    @POST("/course/topic/")
    Observable<ResultData<TopicDto>> getTopic(@Field("topic_id") String topicId
    );

    /**
     * 获取方法
     * /course/method/
     */

    @FormUrlEncoded
    @POST("/course/method/")
    Observable<ResultData<MethodDto>> getMethod(
            @Field("method_id") String methodId
    );

    /**
     * 创建作业课程
     */

    @FormUrlEncoded
    @POST("homework_course/create/without-abandon/")
    Observable<ResultData> courseCreate(
            @Field("recommend_course_id") String recommend_course_id
    );

    /**
     * 根据问题历史创建课程
     */

    @FormUrlEncoded
    @POST("/question_course/create/")
    Observable<ResultData> questionCourseCreate(
            @Field("question_history_id") String question_history_id
    );
}
