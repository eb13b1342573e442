/*
 * Sends the feedback screen's two requests, fetching the tag list and submitting a report, and
 * reports the outcome to the view. Each returns silently when offline, with no toast. Otherwise it
 * shows loading first and hides it in onError, onComplete and the non-4000 branch of onNext. Code
 * 4000 shows the membership-expired toast. Every other code is treated as success: tags go to
 * showFeedbackTags, or the submit is reported successful.
 */
package com.lantara.xizhi_homework.business.feedback;

import android.content.Context;

import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_homework.bean.FeedbackData;
import com.lantara.xizhi_homework.bean.RequestFeedbackData;
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager;
import com.lantara.xizhi_common.utils.NetworkUtil;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class FeedbackPresenter<V extends IFeedbackView> extends BasePresenter<V> {

    public FeedbackPresenter() {
    }

    public void getFeedbackTags(Context context) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        mViewRef.get().showLoading();
        HomeworkHttpServiceManager.INSTANCE.getFeedbackTags(new BaseObserver<ResultData<List<FeedbackData>>>() {
            @Override
            protected void onError(ErrorData errorData) {
                // A null errorData skips the toast but still hides the indicator.
                if (null != errorData) {
                    mViewRef.get().showToast(errorData.getMsg());
                }
                mViewRef.get().hideLoading();
            }

            @Override
            public void onComplete() {
                mViewRef.get().hideLoading();
            }

            @Override
            public void onNext(ResultData<List<FeedbackData>> resultData) {
                // Every code except 4000 passes the response data on unchanged, including codes
                // other than 200.
                if (resultData.getCode() == 4000) {
                    mViewRef.get().showToast("会员过期");
                } else {
                    mViewRef.get().showFeedbackTags(resultData.getData());
                    mViewRef.get().hideLoading();
                }

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                // Collected in the inherited mSubscription like the other request.
                mSubscription.add(d);
            }
        });
    }

    public void submitFeedback(Context context, RequestFeedbackData data) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        mViewRef.get().showLoading();
        HomeworkHttpServiceManager.INSTANCE.submitFeedback(new BaseObserver<ResultData<Object>>() {
            @Override
            protected void onError(ErrorData errorData) {
                if (null != errorData) {
                    mViewRef.get().showToast(errorData.getMsg());
                }
                mViewRef.get().hideLoading();
            }

            @Override
            public void onComplete() {
                mViewRef.get().hideLoading();
            }

            @Override
            public void onNext(ResultData resultData) {
                // As in getFeedbackTags, any code other than 4000 counts as a successful submit,
                // which makes the screen toast and finish.
                if (resultData.getCode() == 4000) {
                    mViewRef.get().showToast("会员过期");
                } else {
                    mViewRef.get().showSubmitSuccessfully();
                    mViewRef.get().hideLoading();
                }

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                mSubscription.add(d);
            }
        }, data);
    }
}
