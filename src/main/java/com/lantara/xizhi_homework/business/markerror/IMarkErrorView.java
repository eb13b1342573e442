/*
 * What the mark-error screen offers its presenter: the loading state, toasts, the reason tags and
 * the commit notice.
 */
package com.lantara.xizhi_homework.business.markerror;

import com.lantara.xizhi_homework.bean.MarkErrorData;

import java.util.List;

interface IMarkErrorView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void showContent(List<MarkErrorData> tags);

    void showCommitSuccessfully();
}
