/*
 * Declares what an answer-result screen must offer: loading indicators, bottom views and the
 * result sheet built from server data, toasts, data conversion for display, and navigation to the
 * AI learning center.
 */
package com.lantara.xizhi_homework.business.answerresult;

import androidx.annotation.NonNull;

import com.lantara.xizhi_homework.bean.AnswerSheetData;

public interface IAnswerSheetResultView {
    void showLoading();

    void hideLoading();

    void showBottomViews(@NonNull AnswerSheetData answerSheetData);

    void showAnswerSheetResult();

    void showToast(String msg);

    /**
     * 将服务端返回的数据转化为viewbean
     *
     * @param answerSheetData 服务端数据模型
     */
    void convertDataToBeanAndViewBean(@NonNull AnswerSheetData answerSheetData);

    /**
     * 跳转至 Ai 学习中心
     */
    void toAICourse();
}
