/*
 * What the feedback screen offers its presenter: the loading state, toasts, the tag list and the
 * success notice.
 */
package com.lantara.xizhi_homework.business.feedback;

import com.lantara.xizhi_homework.bean.FeedbackData;

import java.util.List;

interface IFeedbackView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void showFeedbackTags(List<FeedbackData> tags);

    void showSubmitSuccessfully();
}
