/*
 * Fetching and submitting both go through request. request adds the subscription to mSubscription
 * and shows the loading dialog; on a good reply it hands the wrapper to analysis, which calls the
 * view part by part. Fetching sends teach(1, null) and shows the retry views on failure.
 * Submitting sends teach(0, …) with the answers, the picture answers and the view's timer reading,
 * and keeps the question views on failure. The question stored by the "question" part is what a
 * later "result" part marks, so a reply that lists result without question reuses the question
 * from an earlier reply.
 */
package com.lantara.xizhi_course.business.doproblems;

import com.blankj.utilcode.util.ActivityUtils;
import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_common.bean.question.QuestionBean;
import com.lantara.xizhi_course.bean.CourseResultWrapper;
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData;
import com.lantara.xizhi_course.bean.submitanswer.CourseQuestionTeachZeroEntity;
import com.lantara.xizhi_course.business.CourseManager;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.NullData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for the do-question page: asks the course for the question (an example to look at,
 * an exercise to answer, or a wrong question with its answers), submits the answer and shows the
 * marks the server gives, each part in the order the server lists.
 */
public class DoProblemsPresenter<V extends IDoProblemsView> extends BasePresenter<V> {
    /** Set before submitting two empty lists: the question is given up. */
    public boolean isGiveUp;
    /**
     * Set by the question part and read by the result part; it is null until a question has
     * arrived.
     */
    private QuestionBean question;

    /**
     * 拉取题目
     */
    public void displayProblems() {
        request(CourseManager.INSTANCE.teach(1, null), true);
    }

    /**
     * 提交答案
     */
    public void submitAnswer(ArrayList<String> answers, ArrayList<String> images) {
        // The elapsed time is read from the view at the moment of submitting, so the view must
        // still be attached then.
        CourseQuestionTeachZeroEntity entity = new CourseQuestionTeachZeroEntity(answers, images, mViewRef.get().timerTime());
        request(CourseManager.INSTANCE.teach(0, entity), false);
    }

    /**
     * retryOnError picks whether a failure swaps the problem views for the retry views; only
     * displayProblems passes true.
     */
    private void request(io.reactivex.Observable<ResultData<CourseResultWrapper<CourseQuestionTeachData>>> teach, boolean retryOnError) {
        teach.subscribe(new BaseObserver<ResultData<CourseResultWrapper<CourseQuestionTeachData>>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                // The subscription joins the presenter's set before the loading dialog shows, so
                // the dialog is up from the start of the request.
                mSubscription.add(d);
                mViewRef.get().showLoadingDialog();
            }

            @Override
            protected void onError(@NotNull ErrorData errorData) {
                mViewRef.get().closeLoadingDialog();
                mViewRef.get().showToast(errorData.getMsg());
                if (retryOnError) {
                    mViewRef.get().hideProblemAndShowRetryViews();
                }
                // isGiveUp is cleared on every failure and every good reply, so a give-up flag
                // covers one submission only.
                isGiveUp = false;
            }

            @Override
            public void onNext(ResultData<CourseResultWrapper<CourseQuestionTeachData>> result) {
                // Success needs code 200 and both the wrapper and its payload. The dialog closes
                // and the question views come back before any part is drawn.
                if (result.getCode() == 200 && result.getData() != null && result.getData().getData() != null) {
                    mViewRef.get().closeLoadingDialog();
                    mViewRef.get().hideRetryAndShowProblemViews();
                    analysis(result.getData());
                    isGiveUp = false;
                } else {
                    // A bad reply becomes an exception: the fixed message for a 200 with no
                    // payload, the server's message for any other code.
                    onError(new Exception(result.getCode() == 200 ? "获取数据异常！" : result.getMsg()));
                }
            }
        });
    }

    /**
     * 按服务端列出的顺序显示各部分
     */
    private void analysis(CourseResultWrapper<CourseQuestionTeachData> wrapper) {
        CourseQuestionTeachData data = wrapper.getData();
        List<String> uiActions = wrapper.getUI_actions();
        // A null action list draws nothing; the dialog has already been closed by then.
        if (uiActions == null) {
            return;
        }
        V view = mViewRef.get();
        for (String uiAction : uiActions) {
            switch (uiAction) {
                case "utils":
                    view.updateUtilsView(data.getUtils());
                    break;
                case "corpus":
                    view.loadCorpus(data.getCorpus());
                    break;
                case "buttons":
                    view.showButtons(data.getButtons());
                    break;
                case "question":
                    question = data.getQuestion();
                    // The example stage shows the question to look at even if an answer and result
                    // came with it. Otherwise a reply carrying both answer and result shows the
                    // earlier answer marked, and anything else shows a fresh exercise.
                    if ("example".equals(wrapper.current_stage)) {
                        view.showExampleQuestion(question);
                    } else if (data.getResult() != null && data.getAnswer() != null) {
                        // a question answered before (the wrong question of the homework)
                        view.showErrorQuestion(question, data.getAnswer(), data.getUser_subject_answer_images(), data.getResult(), new ArrayList<>());
                    } else {
                        view.showExecriseQuestion(question);
                    }
                    break;
                case "result":
                    // Marks the stored question with the reply's answers, picture answers and
                    // marks; the hint list passed here is always empty.
                    view.showDoQuestionResponse(question, data.getAnswer(), data.getUser_subject_answer_images(), data.getResult(), new ArrayList<>());
                    // The sound is skipped when giving up. isRightOption is true only when no mark
                    // is 0: marks [1, 1] give true, [1, 0, 1] give false.
                    if (!isGiveUp) {
                        view.loadVoiceEffect(!data.getResult().contains(0));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 放弃课程
     */
    public void giveUpCourse() {
        // The dialog stays up until suspendCourse(1) replies; success and failure both close it.
        mViewRef.get().showLoadingDialog();
        CourseManager.INSTANCE.suspendCourse(1).subscribe(new BaseObserver<ResultData<NullData>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                mSubscription.add(d);
            }

            @Override
            protected void onError(@NotNull ErrorData errorData) {
                mViewRef.get().closeLoadingDialog();
                mViewRef.get().showToast(errorData.getMsg());
            }

            @Override
            public void onNext(ResultData<NullData> result) {
                mViewRef.get().closeLoadingDialog();
                mViewRef.get().showToast("课堂结束");
                // The screen closed is whichever activity is on top when the reply comes, found
                // through ActivityUtils, not a screen held by this presenter.
                ActivityUtils.getTopActivity().finish();
            }
        });
    }
}
