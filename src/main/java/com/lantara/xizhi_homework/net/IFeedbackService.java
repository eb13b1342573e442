/*
 * Retrofit endpoints for question feedback. A GET on the feedback path returns the list of
 * FeedbackData, and a POST to the same path uploads a RequestFeedbackData body. Both are wrapped
 * in ResultData and emitted as RxJava Observables.
 */
package com.lantara.xizhi_homework.net;

import com.lantara.xizhi_homework.bean.FeedbackData;
import com.lantara.xizhi_homework.bean.RequestFeedbackData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IFeedbackService {

    /**
     * 获取问题反馈
     */


    @GET("/util/question/feedback/")
    Observable<ResultData<List<FeedbackData>>> getFeedbackList();

    /**
     * 上传反馈
     */
    @POST("/util/question/feedback/")
    Observable<ResultData> submitFeedback(@Body RequestFeedbackData body);
}
