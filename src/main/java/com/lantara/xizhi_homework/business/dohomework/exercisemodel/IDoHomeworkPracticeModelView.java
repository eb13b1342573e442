package com.lantara.xizhi_homework.business.dohomework.exercisemodel;

/** What DoHomeworkPracticeModelPresenter drives on the practice screen. */
public interface IDoHomeworkPracticeModelView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void showCommitFailed();

    /** The homework has started: open the current question or its analysis. */
    void loadData();

    void onBackClick();

    /** The answer was accepted: show its analysis. */
    void onBtnSubmitClick();

    void showSubmitAnswerSheetSuccessfully();
}
