/*
 * The do-question screen as DoProblemsPresenter drives it: the loading dialog, toasts, retry
 * versus question views, the toolbar, teacher lines and buttons, a question shown as example,
 * exercise or answered question, and the marked response with its sound. timerTime is read when an
 * answer is submitted and sent with it.
 */
package com.lantara.xizhi_course.business.doproblems;

import com.lantara.xizhi_common.bean.question.QuestionBean;
import com.lantara.xizhi_course.bean.button.CQTButtonBean;
import com.lantara.xizhi_course.bean.corpus.CQTCorpusBean;
import com.lantara.xizhi_course.view.CourseToolbarData;

import java.util.ArrayList;

public interface IDoProblemsView {
    void showExampleQuestion(QuestionBean bean);

    void showExecriseQuestion(QuestionBean bean);

    void showDoQuestionResponse(QuestionBean bean, ArrayList<String> answer, ArrayList<String> imageAnswer, ArrayList<Integer> result, ArrayList<String> hint);

    void showErrorQuestion(QuestionBean bean, ArrayList<String> answer, ArrayList<String> imageAnswer, ArrayList<Integer> result, ArrayList<String> hint);

    void showResult(ArrayList<Integer> result);

    void hideProblemAndShowRetryViews();

    void hideRetryAndShowProblemViews();

    void showButtons(ArrayList<CQTButtonBean> buttons);

    void loadCorpus(ArrayList<CQTCorpusBean> beans);

    int timerTime();

    void updateUtilsView(CourseToolbarData data);

    void showLoadingDialog();

    void closeLoadingDialog();

    void showToast(String toast);

    void loadOptionAnimation(boolean isRightOption);

    void loadVoiceEffect(boolean isRightOption);
}
