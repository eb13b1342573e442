/*
 * Calls a view takes to show and close a loading dialog, show toasts and react to its activity
 * finishing.
 */
package com.lantara.xizhi_course.base;

public interface IBaseFragmentView {
    void showLoadingDialog();

    void closeLoadingDialog();

    void showToast(String message);

    void onActivityFinish();
}
