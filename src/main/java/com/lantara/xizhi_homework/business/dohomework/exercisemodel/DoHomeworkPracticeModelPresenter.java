/*
 * Holds the state of one homework practice session and sends the view's three homework requests,
 * reporting each result back to the attached view. setDoHomeworkData must run first, because it
 * derives the history list, per-question time slots, timer start value, index and current question
 * cursor from the passed bean. Each request returns silently, with no callback, when the view is
 * gone or the device is offline. Otherwise it registers its Disposable in the inherited
 * mSubscription. startHomework reloads the view on code 200, submitAnswers saves answers and then
 * goes back or on to submission, and submitAnswerSheet reports success, an expired membership or
 * failure.
 */
package com.lantara.xizhi_homework.business.dohomework.exercisemodel;

import android.content.Context;
import android.util.Log;

import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_common.bean.homework.UserHomeworkIndex;
import com.lantara.xizhi_homework.bean.AnswerSheetData;
import com.lantara.xizhi_homework.bean.AnswerSheetRequestData;
import com.lantara.xizhi_homework.bean.DoHomeworkBean;
import com.lantara.xizhi_homework.bean.QuestionHistoryBean;
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager;
import com.lantara.xizhi_common.utils.NetworkUtil;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DoHomeworkPracticeModelPresenter<V extends IDoHomeworkPracticeModelView> extends BasePresenter<V> {

    private DoHomeworkBean intentDoHomeworkBean;
    /**
     * One slot per question history entry. setDoHomeworkData fills only the slot of the current
     * index, and every other slot stays 0.
     */
    private int[] inTimeList;
    private ArrayList<QuestionHistoryBean> questionHistoryBeans;
    private UserHomeworkIndex index;
    private boolean resumeHomework;
    /**
     * Seeded from the bean's cost duration in setDoHomeworkData.
     */
    private int curTimerTime;
    private String timeStr;
    private boolean stopTimer = false;
    private long costTime;
    private boolean paused;
    /**
     * Created in the instance initializer and never reassigned, so getCostTimes returns the same
     * non-null list for the presenter's lifetime.
     */
    private List<Long> costTimes;

    public DoHomeworkBean getDoHomeworkBean() {
        return intentDoHomeworkBean;
    }

    /**
     * Precondition: the bean's index must lie in 0..size-1 of its history list, or the array write
     * or list get throws. Example: 5 histories, index 2, history duration 30 gives inTimeList [0,
     * 0, 30, 0, 0], and the cursor starts at 2.
     */
    public void setDoHomeworkData(DoHomeworkBean bean) {
        intentDoHomeworkBean = bean;
        setQuestionHistoryBeans(intentDoHomeworkBean.getQuestionHistoryBeans());
        int[] ints = new int[intentDoHomeworkBean.getQuestionHistoryBeans().size()];
        ints[intentDoHomeworkBean.getIndex().getIndex()] =
                intentDoHomeworkBean.getQuestionHistoryBeans().get(intentDoHomeworkBean.getIndex().getIndex()).getDuration();
        setInTimeList(ints);
        setCurTimerTime(bean.getCost_duration());
        setIndex(bean.getIndex());
        // Copies the int, so later setCurQuestionIndex calls move the cursor without changing the
        // UserHomeworkIndex stored in index.
        mCurQuestionIndex = bean.getIndex().getIndex();
    }


    public boolean isResumeHomework() {
        return resumeHomework;
    }

    public void setResumeHomework(boolean resumeHomework) {
        this.resumeHomework = resumeHomework;
    }

    public int getCurTimerTime() {
        return curTimerTime;
    }

    public void setCurTimerTime(int curTimerTime) {
        this.curTimerTime = curTimerTime;
    }

    public int getCurQuestionIndex() {
        return mCurQuestionIndex;
    }

    public void setCurQuestionIndex(int curQuestionIndex) {
        this.mCurQuestionIndex = curQuestionIndex;
    }

    /**
     * Stays 0 until setDoHomeworkData or setCurQuestionIndex sets it.
     */
    private int mCurQuestionIndex = 0;

    public int[] getInTimeList() {
        return inTimeList;
    }

    public void setInTimeList(int[] inTimeList) {
        this.inTimeList = inTimeList;
    }

    public ArrayList<QuestionHistoryBean> getQuestionHistoryBeans() {
        return questionHistoryBeans;
    }

    public void setQuestionHistoryBeans(ArrayList<QuestionHistoryBean> questionHistoryBeans) {
        this.questionHistoryBeans = questionHistoryBeans;
    }

    public UserHomeworkIndex getIndex() {
        return index;
    }

    public void setIndex(UserHomeworkIndex index) {
        this.index = index;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public List<Long> getCostTimes() {
        return costTimes;
    }

    {
        costTimes = new ArrayList<>();
    }

    /**
     * start Homework
     *
     * @param id homework id
     */
    public void startHomework(Context context, String id) {
        // Neither a toast nor a callback is issued here, so an offline start leaves the view
        // unchanged.
        if (null == mViewRef.get() || !NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        HomeworkHttpServiceManager.INSTANCE.startHomework(new BaseObserver<ResultData<Object>>() {
            // A failed start is logged and shown; the view gets no reload.
            @Override
            protected void onError(ErrorData errorData) {
                Log.e("开始作业错误", errorData.getMsg());
                if (null != mViewRef.get()) {
                    mViewRef.get().showToast("开始作业失败");
                }
            }

            @Override
            public void onNext(ResultData<Object> response) {
                // Any code other than 200 is ignored, without a message.
                if (response.getCode() == 200 && null != mViewRef.get()) {
                    mViewRef.get().loadData();
                }
            }


            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                // Collected in the inherited mSubscription together with every other request this
                // presenter makes.
                mSubscription.add(d);
            }
        }, id);
    }


    /**
     * 暂时提交试卷
     *
     * @param id homework id
     * @param requestData answers to submit
     */
    public void submitAnswers(Context context, String id, AnswerSheetRequestData requestData, boolean isClickBack) {
        // Same guard as startHomework: no view or no network means the answers are not sent and
        // nothing is shown.
        if (null == mViewRef.get() || !NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        HomeworkHttpServiceManager.INSTANCE.submitAnswers(new BaseObserver<ResultData<Object>>() {
            @Override
            protected void onError(ErrorData errorData) {
                Log.e("暂时提交题目错误", errorData.getMsg());
                // Shows the server's message as-is, where the other two requests show fixed text.
                mViewRef.get().showToast(errorData.getMsg());
            }

            @Override
            public void onNext(ResultData<Object> result) {
                // isClickBack only chooses the follow-up after a 200. true calls onBackClick,
                // false continues to onBtnSubmitClick.
                if (result.getCode() == 200) {
                    //跳转
                    if (isClickBack) {
                        mViewRef.get().onBackClick();
                    } else {
                        mViewRef.get().onBtnSubmitClick();
                    }
                } else {
                    // Any non-200 code goes to showCommitFailed rather than a toast.
                    mViewRef.get().showCommitFailed();
                }

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                mSubscription.add(d);
            }
        }, id, requestData);
    }

    /**
     * 提交试卷
     *
     * @param id homework id
     * @param requestData answer sheet to submit
     */
    public void submitAnswerSheet(Context context, String id, AnswerSheetRequestData requestData) {
        if (null == mViewRef.get() || !NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        // The loading indicator is shown before the request and hidden in onComplete or onError.
        mViewRef.get().showLoading();
        HomeworkHttpServiceManager.INSTANCE.submitAnswerSheet(new BaseObserver<ResultData<AnswerSheetData>>() {
            @Override
            protected void onError(ErrorData errorData) {
                Log.e("提交答题卡错误", errorData.getMsg());
                mViewRef.get().hideLoading();
                mViewRef.get().showToast("提交答题卡失败");
            }

            @Override
            public void onComplete() {
                // Hides the indicator after a normal end of the stream, whatever code onNext
                // received.
                mViewRef.get().hideLoading();
            }

            @Override
            public void onNext(ResultData<AnswerSheetData> result) {
                // 4000 means membership expired. Only 200 is reported as a successful submit.
                if (result.getCode() == 4000) {
                    mViewRef.get().showToast("会员过期");
                } else if (result.getCode() == 200) {
                    mViewRef.get().showSubmitAnswerSheetSuccessfully();
                } else {
                    mViewRef.get().showToast("提交答题卡失败");
                }
            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                mSubscription.add(d);
            }
        }, id, requestData);
    }

}
