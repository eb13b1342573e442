/*
 * Declares the screen operations of the homework activity; DoHomeworkActivityPresenter drives
 * loading, navigation, answer-sheet display, timer start, time-up dialog and toasts through it.
 */
package com.lantara.xizhi_homework.business.dohomework;

import java.util.ArrayList;

public interface IDoHomeworkActivityView {

    void showLoading();
    void hideLoading();

    void toHomeworkList();
    void submitAnswerSheet(DoHomeworkActivityPresenter.SubmitAnswerSheetNextAction action);

    void showAnswerSheet(ArrayList<Boolean> isFinished);

    void initViewPagerAndStartTimer();
    void toNextQuestion();

    void showAnswerSheetResultActivity();

    void showExamTimeUpDialog();
    void showCommitFailed();

    void showToast(String msg);
}
