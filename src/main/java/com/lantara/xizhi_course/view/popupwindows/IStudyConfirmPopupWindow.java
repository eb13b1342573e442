/*
 * The calls a study confirm popup offers: bind the reminder and both buttons' texts and ids, and
 * get or set the click listener.
 */
package com.lantara.xizhi_course.view.popupwindows;

public interface IStudyConfirmPopupWindow {
    void bindViews(String reminder, String leftText, String rightText, int leftButtonId, int rightButtonId);

    StudyConfirmPopupWindow.OnButtonClickListener getOnButtonClickListener();

    void setOnButtonClickListener(StudyConfirmPopupWindow.OnButtonClickListener onButtonClickListener);
}
