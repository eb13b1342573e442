/*
 * Contract for one question fragment: T is the presenter type it receives in setPresenter, and the
 * other methods are called by DoHomeworkFragmentPresenter after a question loads.
 */
package com.lantara.xizhi_homework.business.dohomework;

import androidx.annotation.NonNull;

import com.lantara.xizhi_homework.bean.QuestionData;

interface IDoHomeworkFragmentView<T> {

    void setPresenter(@NonNull T presenter);

    void showLoading();
    void hideLoading();
    void showQuestion();

    void onQuestionLoad();
    void convertDataToBean(QuestionData questionData);

    void onQuestionFirstLoad();

    void showToast(String msg);
}
