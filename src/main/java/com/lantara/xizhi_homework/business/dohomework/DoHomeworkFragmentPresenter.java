/*
 * Loads one question of a homework and feeds it to a fragment view. The constructor keeps the view
 * in a WeakReference and hands itself to the view as its presenter, so the two refer to each
 * other. getQuestionById checks the network, then requests the question through
 * HomeworkHttpServiceManager.INSTANCE. On success the view converts the data, shows the question,
 * hides loading, then runs its first-load and load hooks in that order.
 */
package com.lantara.xizhi_homework.business.dohomework;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_homework.bean.QuestionData;
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager;
import com.lantara.xizhi_common.utils.NetworkUtil;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class DoHomeworkFragmentPresenter extends BasePresenter {

    /**
     * The view is held weakly, and each callback reads it through get() when it fires.
     */
    @NonNull
    private final WeakReference<IDoHomeworkFragmentView<DoHomeworkFragmentPresenter>> view;

    public DoHomeworkFragmentPresenter(@NonNull IDoHomeworkFragmentView<DoHomeworkFragmentPresenter> view) {
        this.view = new WeakReference<>(view);
        // Registers this presenter with the view as soon as the presenter is built.
        this.view.get().setPresenter(this);
    }



    public void getQuestionById(Context context, String homeworkBeanId, String questionId) {
        // Without network only a toast is shown and no request is made.
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (view.get() != null) {
                view.get().showToast("当前网络不给力！");
            }
            return;
        }

        HomeworkHttpServiceManager.INSTANCE.getQuestionById(new BaseObserver<ResultData<QuestionData>>() {

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                super.onSubscribe(disposable);
                mSubscription.add(disposable);
                view.get().showLoading();
            }

            @Override
            public void onNext(ResultData<QuestionData> responseQuestionDTO) {
                if (view.get() != null) {
                    // Code 4000 stops here with a membership toast before any data is converted.
                    // Hiding the indicator is left to onComplete.
                    if (responseQuestionDTO.getCode()==4000){
                        view.get().showToast("会员过期");
                        return;
                    }
                    view.get().convertDataToBean(responseQuestionDTO.getData());
                    view.get().showQuestion();
                    view.get().hideLoading();
                    // onQuestionFirstLoad runs before onQuestionLoad on every successful response.
                    view.get().onQuestionFirstLoad();
                    view.get().onQuestionLoad();
                }
            }

            @Override
            protected void onError(ErrorData data) {
                // data may be null here. A non-null error is logged and toasted, but the indicator
                // is hidden either way.
                if (data != null) {
                    Log.e("单道题目请求出错", data.toString());
                }
                if (view.get() != null) {
                    if (data != null) {
                        view.get().showToast(data.toString());
                    }
                    view.get().hideLoading();
                }
            }

            @Override
            public void onComplete() {
                if (view.get() != null) {
                    view.get().hideLoading();
                }
            }

        }, homeworkBeanId, questionId);
    }

}
