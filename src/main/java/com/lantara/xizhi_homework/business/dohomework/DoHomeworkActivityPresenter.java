/*
 * Runs the homework-taking screen's network calls: starting a homework, saving one question's
 * answer, loading the answer sheet and submitting the whole sheet. Each call goes through
 * HomeworkHttpServiceManager.INSTANCE with a BaseObserver whose callbacks turn the server result
 * into view calls such as showLoading/hideLoading, toasts or navigation. The view is read from
 * mViewRef inside the callbacks. The enums passed by the caller choose what follows a successful
 * save or submit. A save with LOAD_ANSWER_SHEET chains into loadAnswerSheet with the same homework
 * id.
 */
package com.lantara.xizhi_homework.business.dohomework;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_homework.bean.AnswerCard;
import com.lantara.xizhi_homework.bean.AnswerCardBean;
import com.lantara.xizhi_homework.bean.AnswerSheetData;
import com.lantara.xizhi_homework.bean.AnswerSheetRequestData;
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager;
import com.lantara.xizhi_common.utils.NetworkUtil;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class DoHomeworkActivityPresenter<V extends IDoHomeworkActivityView> extends BasePresenter<V> {

    //提交单道题目问题答案的动作
    public enum SubmitSingleQuestionNextAction {
        /**
         * PAGE_CHANGE has no branch in onNext, so a save with it only hides the loading indicator.
         */
        PAGE_CHANGE,
        FINISH,
        LOAD_ANSWER_SHEET,
        /**
         * After the current question is saved, the view shows the time-up dialog.
         */
        FORCE_SUBMIT_CURRENT_QUESTION_ANSWER,
    }

    //提交整张答题卡的下一步动作
    public enum SubmitAnswerSheetNextAction {
        /**
         * After a code-200 submit, the view shows the time-up dialog instead of the result screen.
         */
        SHOW_EXAM_TIME_UP_DIALOG,
        SHOW_RESULT_ACTIVITY
    }


    //提交当前页问题选项
    public void submitSingleQuestionAnswer(Context context, String homeworkBeanId, final AnswerSheetRequestData request,
                                           final SubmitSingleQuestionNextAction action) {

        // This call makes no network check and shows no loading up front. The indicator appears in
        // onSubscribe, and the disposable goes only to the base observer, not to mSubscription.
        HomeworkHttpServiceManager.INSTANCE.submitAnswers(new BaseObserver<ResultData<Object>>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                super.onSubscribe(disposable);
                // The view is fetched when the callback fires and may be null by then, so every
                // use is guarded.
                IDoHomeworkActivityView view = mViewRef.get();
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                IDoHomeworkActivityView view = mViewRef.get();
                if (view != null) {
                    view.hideLoading();
                    // The caller's action is routed here. Only FINISH, LOAD_ANSWER_SHEET and
                    // FORCE_SUBMIT_CURRENT_QUESTION_ANSWER act; PAGE_CHANGE falls to default.
                    switch (action) {
                        case FINISH:
                            view.toHomeworkList();
                            break;
                        case LOAD_ANSWER_SHEET:
                            // Starts a second request. loadAnswerSheet shows its own loading
                            // indicator after this one was hidden.
                            loadAnswerSheet(context, homeworkBeanId);
                            break;
                        case FORCE_SUBMIT_CURRENT_QUESTION_ANSWER:
                            view.showExamTimeUpDialog();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            protected void onError(ErrorData data) {
                // On error the server message is logged and toasted and the indicator is cleared,
                // but the chosen action is not carried out.
                Log.e("暂时提交题目错误", data.getMsg());
                ToastUtils.showShort(data.getMsg());
                IDoHomeworkActivityView view = mViewRef.get();
                if (view != null) {
                    view.hideLoading();
                }
            }

        }, homeworkBeanId, request);
    }

    //发送整张答题卡的答案
    public void submitAnswerSheet(Context context, String homeworkBeanId, AnswerSheetRequestData answerSheetRequest,
                                  final SubmitAnswerSheetNextAction action) {
        // With no view or no network, the method returns before anything is shown or requested.
        if (mViewRef.get() == null || !NetworkUtil.isNetworkConnected(context)) return;
        // Loading is shown before the request, not in onSubscribe as in
        // submitSingleQuestionAnswer.
        mViewRef.get().showLoading();

        HomeworkHttpServiceManager.INSTANCE.submitAnswerSheet(new BaseObserver<ResultData<AnswerSheetData>>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                super.onSubscribe(disposable);
                // The disposable is added to the presenter's shared mSubscription, as in
                // startHomework and loadAnswerSheet.
                mSubscription.add(disposable);
            }

            @Override
            public void onNext(ResultData<AnswerSheetData> responseAnswerSheetResultDTO) {
                IDoHomeworkActivityView view = mViewRef.get();
                if (view != null) {
                    view.hideLoading();
                    // Only 200 is a successful submit.
                    if (responseAnswerSheetResultDTO.getCode() != 200) {
                        view.showToast("提交答题卡失败");
                        return;
                    }
                    // After a successful submit the view either opens the result screen or shows
                    // the time-up dialog, per the caller's action.
                    if (action == SubmitAnswerSheetNextAction.SHOW_RESULT_ACTIVITY) {
                        view.showAnswerSheetResultActivity();
                    } else if (action == SubmitAnswerSheetNextAction.SHOW_EXAM_TIME_UP_DIALOG) {
                        view.showExamTimeUpDialog();
                    }
                }
            }

            @Override
            protected void onError(ErrorData data) {
                Log.e("提交答题卡错误", data.getMsg());
                IDoHomeworkActivityView view = mViewRef.get();
                view.showToast("提交答题卡失败");
                view.hideLoading();
            }

            // hideLoading also runs on completion, so after a normal response the view receives it
            // twice.
            @Override
            public void onComplete() {
                IDoHomeworkActivityView view = mViewRef.get();
                view.hideLoading();
            }

        }, homeworkBeanId, answerSheetRequest);
    }


    /**
     * Tells the server the homework has begun. On code 200 the view sets up its pager and starts
     * the timer; any other code only hides the indicator.
     */
    public void startHomework(Context context, String homeworkBeanId) {
        // The view is captured once here, and every callback below uses this same instance instead
        // of re-reading mViewRef.
        final IDoHomeworkActivityView view = mViewRef.get();
        if (view == null || !NetworkUtil.isNetworkConnected(context)) return;

        HomeworkHttpServiceManager.INSTANCE.startHomework(new BaseObserver<ResultData<Object>>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                super.onSubscribe(disposable);
                mSubscription.add(disposable);
                // Loading is shown on subscribe, after the disposable is registered.
                view.showLoading();
            }

            @Override
            public void onNext(ResultData resultData) {
                view.hideLoading();
                if (resultData.getCode() == 200) {
                    view.initViewPagerAndStartTimer();
                }
            }

            @Override
            protected void onError(ErrorData data) {
                Log.e("开始作业错误", data.getMsg());
                view.hideLoading();
                view.showToast("开始作业失败");
            }
        }, homeworkBeanId);
    }

    /**
     * Fetches the answer card and gives the view one Boolean per card entry, in server order,
     * marking whether that question is finished. For example, entries finished, unfinished,
     * finished give [true, false, true].
     */
    public void loadAnswerSheet(Context context, String beanId) {
        if (mViewRef.get() == null || !NetworkUtil.isNetworkConnected(context)) return;
        mViewRef.get().showLoading();

        HomeworkHttpServiceManager.INSTANCE.loadAnswerSheetData(new BaseObserver<ResultData<AnswerCard>>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                super.onSubscribe(disposable);
                mSubscription.add(disposable);
            }

            @Override
            public void onNext(ResultData<AnswerCard> responseAnswerSheetDTO) {
                ArrayList<Boolean> booleanArrayList = new ArrayList<>();
                for (AnswerCardBean answer_card_after : responseAnswerSheetDTO.getData().getAnswer_card()) {
                    booleanArrayList.add(answer_card_after.isFinished());
                }
                // The loading indicator is cleared in onComplete or onError, not here.
                mViewRef.get().showAnswerSheet(booleanArrayList);
            }

            @Override
            protected void onError(ErrorData data) {
                mViewRef.get().showToast("获取答题卡答案失败");
                mViewRef.get().hideLoading();
            }

            @Override
            public void onComplete() {
                mViewRef.get().hideLoading();
            }

        }, beanId);
    }


}
