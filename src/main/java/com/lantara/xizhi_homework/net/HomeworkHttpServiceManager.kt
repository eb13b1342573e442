/*
 * Wraps each homework and feedback endpoint in a method that takes a caller-supplied BaseObserver,
 * gets an Observable from one of two lazily built service objects, and subscribes the observer so
 * the request runs on the RxJava io scheduler and its result arrives on the Android main thread.
 * No method returns a value or keeps the subscription, so the observer alone sees the ResultData
 * or the error and is the only handle for disposing. Most id and body arguments are nullable and
 * are passed to the service unchanged.
 */
package com.lantara.xizhi_homework.net

import com.lantara.xizhi_common.bean.homework.UserHomeworkData
import com.lantara.xizhi_homework.bean.AnalysisData
import com.lantara.xizhi_homework.bean.AnswerCard
import com.lantara.xizhi_homework.bean.AnswerSheetData
import com.lantara.xizhi_homework.bean.AnswerSheetRequestData
import com.lantara.xizhi_homework.bean.FeedbackData
import com.lantara.xizhi_homework.bean.MarkErrorData
import com.lantara.xizhi_homework.bean.MethodDto
import com.lantara.xizhi_homework.bean.NoteDto
import com.lantara.xizhi_homework.bean.QuestionData
import com.lantara.xizhi_homework.bean.RequestFeedbackData
import com.lantara.xizhi_homework.bean.TopicDto
import com.lantara.xizhi_homework.bean.UserHomeworkPageData
import com.lorvora.xizhi_net.base.BaseObserver
import com.lorvora.xizhi_net.dto.ResultData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 互动作业的网络请求管理类
 */
object HomeworkHttpServiceManager {

    /**
     * Built by createFeedbackService on first access and then reused. Kotlin's default lazy is
     * synchronized, so concurrent first calls still share one instance.
     */
    val feedbackService: IFeedbackService by lazy {
        createFeedbackService()
    }

    /**
     * Backs every method below except the two feedback calls, with the same build-once rule as
     * feedbackService.
     */
    val homeworkService: IHomeworkService by lazy {
        createHomeworkService()
    }

    /**
     * The tag list is delivered to the subscriber as a List inside ResultData.
     */
    fun getFeedbackTags(subscriber: BaseObserver<ResultData<List<FeedbackData>>>) {
        val observable: Observable<ResultData<List<FeedbackData>>> = feedbackService.getFeedbackList()
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * A null data value is passed to the service as is, and no check happens here.
     */
    fun submitFeedback(subscriber: BaseObserver<ResultData<Any>>, data:RequestFeedbackData?) {
        val observable = feedbackService.submitFeedback(data)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * page and type may be null and are forwarded unchanged.
     */
    fun getHomeworkList(
        subscriber: BaseObserver<ResultData<UserHomeworkPageData>>,
        page: Int?,
        type: Int?
    ) {
        val observable: Observable<ResultData<UserHomeworkPageData>> =
            homeworkService.getHomeworkList(page, type)
        // This is the only chain here that also sets unsubscribeOn, so disposing the observer's
        // subscription runs the upstream teardown on an io thread.
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * 获取作业
     */
    fun getHomeworkById(
        homeworkId: String,
        subscriber: BaseObserver<ResultData<UserHomeworkData>>
    ) {
        // homeworkId is the only non-null id parameter in this object.
        val observable = homeworkService.getHomeworkById(homeworkId)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * 获取题目
     */
    fun getQuestionById(
        questionSubscriber: BaseObserver<ResultData<QuestionData>>,
        homeworkId: String?,
        questionId: String?
    ) {
        val observable = homeworkService.getQuestionById(homeworkId, questionId)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(questionSubscriber)
    }

    /**
     * 提交当前某个题目的答案
     */
    fun submitAnswers(
        subscriber: BaseObserver<ResultData<Any>>,
        homeworkId: String?,
        answerSheetRequestData: AnswerSheetRequestData?
    ) {
        // The payload type is Any, so the observer mainly learns whether the submission succeeded.
        val observable = homeworkService.submitAnswers(homeworkId, answerSheetRequestData)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * 获取答题结果
     */
    fun submitAnswerSheet(
        subscriber: BaseObserver<ResultData<AnswerSheetData>>,
        homeworkId: String?,
        answerSheetRequestData: AnswerSheetRequestData?
    ) {
        // This takes the same request type as submitAnswers but expects an AnswerSheetData result
        // back.
        val observable: Observable<ResultData<AnswerSheetData>> =
            homeworkService.submitAnswerSheet(homeworkId, answerSheetRequestData)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * 获取答题卡数据
     * @param subscriber
     * @param homeworkId
     */
    fun loadAnswerSheetData(
        subscriber: BaseObserver<ResultData<AnswerCard>>,
        homeworkId: String?
    ) {
        // The answer card is fetched by homework id alone.
        val observable = homeworkService.loadAnswerSheetData(homeworkId)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * The subscriber type allows null, but the !! at subscribe throws NullPointerException after
     * the service Observable has already been created.
     */
    fun getAnalysis(subscriber: BaseObserver<ResultData<AnalysisData>>?, questionId: String?) {
        val observable = homeworkService.getAnalysis(questionId)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber!!)
    }

    /**
     * This follows the same null rule as getAnalysis, but calls the error-question variant of the
     * service.
     */
    fun getErrorQuestionAnalysis(subscriber: BaseObserver<ResultData<AnalysisData>>?, questionId: String?) {
        val observable = homeworkService.getErrorQuestionAnalysis(questionId)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber!!)
    }

    /**
     * The error tags are loaded with no arguments.
     */
    fun getErrorTags(subscriber: BaseObserver<ResultData<List<MarkErrorData>>>) {
        val observable = homeworkService.getErrorTags()
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * noteDto is sent as the request body, and the reply carries no typed data.
     */
    fun submitErrorReason(subscriber: BaseObserver<ResultData<Any>>, noteDto: NoteDto?) {
        val observable = homeworkService.submitErrorReason(noteDto)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * A null subscriber throws at subscribe because of the !!.
     */
    fun getMethod(subscriber: BaseObserver<ResultData<MethodDto>>?, id: String?) {
        val observable = homeworkService.getMethod(id)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber!!)
    }

    /**
     * This follows the same pattern and null rule as getMethod, with a TopicDto result.
     */
    fun getTopic(subscriber: BaseObserver<ResultData<TopicDto>>?, id: String?) {
        val observable = homeworkService.getTopic(id)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber!!)
    }

    fun startHomework(
        subscriber: BaseObserver<ResultData<Any>>,
        homeworkId: String?
    ) {
        // The only result is success or failure, because the payload is Any.
        val observable = homeworkService.startHomework(homeworkId)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * Unlike submitAnswerSheet, this sends only the homework id, and a null subscriber throws at
     * subscribe.
     */
    fun getAnswerSheetResult(subscriber: BaseObserver<ResultData<AnswerSheetData>>?, homeworkId: String?) {
        val observable = homeworkService.getAnswerSheetResult(homeworkId)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber!!)
    }

    fun createCourse(subscriber: BaseObserver<ResultData<Any>>, courseId: String?) {
        // This calls homeworkService.createCourse. courseCreate below calls a separate service
        // method with the same argument.
        val observable = homeworkService.createCourse(courseId)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    fun courseCreate(subscriber: BaseObserver<ResultData<Any>>, courseId: String?) {
        // This method has the same shape as createCourse but calls the service's courseCreate.
        val observable = homeworkService.courseCreate(courseId)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * 我的错题初始化视频课程
     */
    fun questionCourseCreate(subscriber: BaseObserver<ResultData<Any>>, questionHistoryId: String?) {
        // The id passed here is a question history id, not a course id.
        val observable = homeworkService.questionCourseCreate(questionHistoryId)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

}
