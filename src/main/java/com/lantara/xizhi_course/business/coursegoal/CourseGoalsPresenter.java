/*
 * Loads the course teaching page's data and tells the view which parts to render, then advances to
 * the next teaching activity on request. `displayViews` subscribes to `CourseManager.teach`, which
 * shows a loading dialog on subscribe. On a valid response it stores the server's UI action list
 * in `uiActions` and hands the payload to `analysis`, which reads that list to pick which view
 * updates to run. `courseTeachActivity` caches the map title, shows loading and calls
 * `nextActivity`. Both observers register their Disposable in `mSubscription` and close the dialog
 * on result or error.
 */
package com.lantara.xizhi_course.business.coursegoal;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_course.bean.CourseResultWrapper;
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData;
import com.lantara.xizhi_course.bean.questionteach.CourseTeachActivityBean;
import com.lantara.xizhi_course.business.CourseManager;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CourseGoalsPresenter<V extends ICourseGoalsView> extends BasePresenter<V> {
    //页面能渲染的UI数据
    private List<String> uiActions;


    /**
     * 该接口主要是返回页面要展示组件的数据；
     */
    public void displayViews() {
        BaseObserver mObserver = new BaseObserver<ResultData<CourseResultWrapper<CourseQuestionTeachData>>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                mSubscription.add(d);
                // The dialog appears as soon as the request is subscribed, before any data
                // arrives.
                mViewRef.get().showLoadingDialog();
            }

            @Override
            protected void onError(@NotNull ErrorData errorData) {
                mViewRef.get().closeLoadingDialog();
                mViewRef.get().showToast(errorData.getMsg());
            }

            @Override
            public void onNext(ResultData<CourseResultWrapper<CourseQuestionTeachData>> mData) {

                // Success needs every wrapper level to be non-null and a code of exactly 200. For
                // example, code 500 raises an Exception with the server's message, and a missing
                // inner payload raises the fixed data-error message. Both go through
                // `this.onError`.
                if (mData != null && mData.getData() != null && mData.getData().getData() != null) {
                    if (mData.getCode() == 200) {
                        CourseResultWrapper<CourseQuestionTeachData> wp = mData.getData();
                        CourseQuestionTeachData questionTeachData = wp.getData();
                        // This must run before `analysis`, which loops over `uiActions`.
                        uiActions = wp.getUI_actions();

                        mViewRef.get().closeLoadingDialog();
                        analysis(questionTeachData);
                    } else {
                        Exception exception = new Exception(mData.getMsg());
                        this.onError(exception);
                    }
                } else {
                    Exception exception = new Exception("获取数据异常！");
                    this.onError(exception);
                }
            }
        };

        //初始化的数据都是从这个地方来的
        CourseManager.INSTANCE
                .teach(1, null)
                .subscribe(mObserver);
    }

    /**
     * 将数据拆开，同时刷新下当前所有的Views
     */
    private void analysis(CourseQuestionTeachData mCourseQuestionTeachData) {
        if (mCourseQuestionTeachData == null) return;
        // Sections render in the order the server lists them. Unknown names fall through the
        // switch and are ignored, and a name listed twice renders twice.
        for (String uiAction:uiActions){
            switch (uiAction){
                case "course_modules":
                    mViewRef.get().loadDataAndUpdateViews(mCourseQuestionTeachData.getCourse_modules());
                    break;
                case "corpus":
                    mViewRef.get().loadCorpus(mCourseQuestionTeachData.getCorpus());
                    break;
                case "buttons":
                    mViewRef.get().showButtons(mCourseQuestionTeachData.getButtons());
                    break;
            }
        }
    }




    /**
     * 教学计划教学完成后之后刷新视图的方法
     */
    public void courseTeachActivity(Integer playType, String mapTitle) {
        //提前缓存下名称
        CourseManager.INSTANCE.setMMapTitle(mapTitle);
        mViewRef.get().showLoadingDialog();
        // A `playType` of 31 gives false. Every other value gives true.
        boolean planBoardVertical = playType != 31;
        CourseManager
                .INSTANCE
                .nextActivity(planBoardVertical, (Activity) mViewRef.get(), playType)
                .subscribe(new BaseObserver<ResultData<CourseTeachActivityBean>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        super.onSubscribe(d);
                        mSubscription.add(d);
                    }

                    @Override
                    protected void onError(@NotNull ErrorData errorData) {
                        ToastUtils.showShort(errorData.getMsg());
                        mViewRef.get().closeLoadingDialog();
                    }

                    @Override
                    public void onNext(ResultData<CourseTeachActivityBean> data) {
                        // The response body is not read here; only the loading dialog is closed.
                        mViewRef.get().closeLoadingDialog();
                    }
                });
    }

}
