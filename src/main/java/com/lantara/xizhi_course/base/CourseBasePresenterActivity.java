package com.lantara.xizhi_course.base;

import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_common.base.BasePresenterActivity;
import com.lantara.xizhi_course.view.popupwindows.ZBackConfirmPopupWindow;

/**
 * A course screen: Back asks first (the back-confirm popup, both of whose answers leave the screen,
 * the course kept to go on with) when the screen says so; otherwise the screen's own backActivity
 * runs and the screen closes.
 */
public abstract class CourseBasePresenterActivity<V, T extends BasePresenter<V>> extends BasePresenterActivity<V, T> {
    private ZBackConfirmPopupWindow backConfirmPopupWindow;

    protected abstract void backActivity();

    protected abstract boolean isShowBackPopupWindow();

    @Override
    public void onBackPressed() {
        if (isShowBackPopupWindow()) {
            if (backConfirmPopupWindow == null) {
                backConfirmPopupWindow = new ZBackConfirmPopupWindow(this);
                backConfirmPopupWindow.setOnBackConfirmListener(new ZBackConfirmPopupWindow.OnBackConfirmListener() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onContinue() {
                        finish();
                    }

                    @Override
                    public void onExit() {
                        finish();
                    }
                });
            }
            backConfirmPopupWindow.showTop();
        } else {
            backActivity();
            super.onBackPressed();
        }
    }
}
