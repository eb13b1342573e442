/*
 * Loads the answer sheet result for a homework and drives the view through its callbacks. Each
 * request method first checks the network, shows loading, and adds its subscription's disposable
 * to mSubscription. On a successful load it hands the data to the view for conversion, display and
 * the bottom views, in that order. createCourse and courseCreate handle responses the same way and
 * differ only in the service call they make. Each of them sends the view to toAICourse on success.
 */
package com.lantara.xizhi_homework.business.answerresult;

import android.content.Context;
import android.util.Log;

import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_homework.bean.AnswerSheetData;
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager;
import com.lantara.xizhi_common.utils.NetworkUtil;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class AnswerSheetResultPresenter<V extends IAnswerSheetResultView> extends BasePresenter<V> {

    public void getAnswerSheetResult(Context context, String homeworkId){
        // Returns silently when no view is attached. With no network, it shows no loading and
        // makes no request.
        if (mViewRef.get() == null) {
            return;
        }
        if (NetworkUtil.isNetworkConnected(context)) {
            mViewRef.get().showLoading();
            HomeworkHttpServiceManager.INSTANCE.getAnswerSheetResult(new BaseObserver<ResultData<AnswerSheetData>>() {
                @Override
                protected void onError(ErrorData errorData) {
                    // An error is logged, shown as a toast, and the loading indicator is hidden.
                    Log.e("获取答题卡结果失败", errorData.getMsg());
                    mViewRef.get().showToast(errorData.toString());
                    mViewRef.get().hideLoading();
                }

                @Override
                public void onSubscribe(@NotNull Disposable disposable) {
                    super.onSubscribe(disposable);
                    // Keeps the disposable so the base presenter can track the running request
                    // together with the others.
                    mSubscription.add(disposable);
                }

                @Override
                public void onComplete() {
                    mViewRef.get().hideLoading();
                }

                @Override
                public void onNext(ResultData<AnswerSheetData> answerSheetDataResultData) {
                    // Code 4000 shows an expired-membership toast and skips rendering. Hiding the
                    // loading indicator is then left to onComplete.
                    if (answerSheetDataResultData.getCode() == 4000) {
                        mViewRef.get().showToast("会员过期");
                    } else {
                        mViewRef.get().hideLoading();
                        AnswerSheetData answerSheetData = answerSheetDataResultData.getData();
                        if (answerSheetData != null) {
                            // The order matters: the conversion sets the fields that
                            // showAnswerSheetResult reads. A null data payload renders nothing.
                            mViewRef.get().convertDataToBeanAndViewBean(answerSheetData);
                            mViewRef.get().showAnswerSheetResult();
                            mViewRef.get().showBottomViews(answerSheetData);
                        }
                    }
                }
            }, homeworkId);
        }
    }

    /**
     * Unlike getAnswerSheetResult, it does not check for an attached view before calling it.
     */
    public void createCourse(Context context, String homeworkId) {
        if (NetworkUtil.isNetworkConnected(context)) {
            mViewRef.get().showLoading();
            HomeworkHttpServiceManager.INSTANCE
                    .createCourse(new BaseObserver<ResultData<Object>>() {
                        @Override
                        protected void onError(ErrorData errorData) {
                            mViewRef.get().showToast(errorData.toString());
                            mViewRef.get().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            mViewRef.get().hideLoading();
                        }

                        @Override
                        public void onNext(ResultData wrongQuestionWithAllData) {
                            /* 去AI课 */
                            mViewRef.get().toAICourse();
                            mViewRef.get().hideLoading();
                        }

                        @Override
                        public void onSubscribe(@NotNull Disposable disposable) {
                            super.onSubscribe(disposable);
                            mSubscription.add(disposable);
                        }
                    }, homeworkId);
        }
    }

    public void courseCreate(Context context, String homeworkId) {
        if (NetworkUtil.isNetworkConnected(context)) {
            mViewRef.get().showLoading();
            HomeworkHttpServiceManager.INSTANCE
                    .courseCreate(new BaseObserver<ResultData<Object>>() {
                        @Override
                        protected void onError(ErrorData errorData) {
                            mViewRef.get().showToast(errorData.toString());
                            mViewRef.get().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            mViewRef.get().hideLoading();
                        }

                        @Override
                        public void onNext(ResultData resultData) {
                            /* 去AI课 */
                            mViewRef.get().toAICourse();
                            mViewRef.get().hideLoading();
                        }

                        @Override
                        public void onSubscribe(@NotNull Disposable disposable) {
                            super.onSubscribe(disposable);
                            mSubscription.add(disposable);
                        }
                    }, homeworkId);
        }
    }
}
