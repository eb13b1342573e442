/*
 * A lazily made singleton around one Retrofit ICourseService. Each public method takes a request's
 * Observable from that service and hands it, with the caller's observer, to subscribe. subscribe
 * runs the request on the IO scheduler and delivers results on the main thread.
 */
package com.lantara.xizhi_course.net;

import com.lantara.xizhi_course.bean.CourseResultWrapper;
import com.lantara.xizhi_course.bean.courselist.CourseListPageData;
import com.lantara.xizhi_course.bean.qa.QaHistoryData;
import com.lorvora.xizhi_net.HttpServiceFactory;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.NullData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The course list, create, recover and Q&A history requests: each runs on the IO scheduler and
 * answers its observer on the main thread.
 */
public class CourseHttpServiceManager {
    private static CourseHttpServiceManager sInstance;

    /**
     * Made once per instance and public, so callers can also reach the service directly.
     */
    public final ICourseService mCourseService = HttpServiceFactory.createRetrofitService(ICourseService.class);

    /**
     * Synchronized, so two threads calling at once cannot each make an instance.
     */
    public static synchronized CourseHttpServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new CourseHttpServiceManager();
        }
        return sInstance;
    }

    private static <T> void subscribe(Observable<T> observable, BaseObserver<T> observer) {
        // subscribeOn puts the network call on the IO pool; observeOn moves onNext and onError to
        // the main thread, where the observer may touch views.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void createCourseByCourseId(String courseId, BaseObserver<ResultData<CourseResultWrapper<NullData>>> observer) {
        subscribe(mCourseService.createCourseByCourseId(courseId), observer);
    }

    @SuppressWarnings("unchecked")
    public void recoverCourse(String courseId, BaseObserver<ResultData<Object>> observer) {
        // The cast goes through Observable<?> to fit this observer's ResultData<Object>. It is
        // unchecked, so element types are not tested at this point.
        subscribe((Observable<ResultData<Object>>) (Observable<?>) mCourseService.recoverCourse(courseId), observer);
    }

    public void createCourseByQuestionId(String questionId, BaseObserver<ResultData<CourseResultWrapper<NullData>>> observer) {
        subscribe(mCourseService.createCourseByQuestionId(questionId), observer);
    }

    public void courseList(BaseObserver<ResultData<CourseListPageData>> observer, int type, int page) {
        subscribe(mCourseService.courseList(type, page), observer);
    }

    public void courseQuestionHistoriesQaById(BaseObserver<ResultData<QaHistoryData>> observer, String questionHistoryId, String nodeId) {
        subscribe(mCourseService.courseQuestionHistoriesQaById(questionHistoryId, nodeId), observer);
    }
}
