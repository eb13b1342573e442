package com.briretix.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells its listener when the soft keyboard shows or hides, and its height: what the window's
 * visible frame loses at the bottom.
 */
public class SoftKeyboardUtil {
    private OnSoftKeyboardChangeListener listener;
    private boolean showing;

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeyboardHeight, boolean show);
    }

    public void setListener(OnSoftKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public void observeSoftKeyboard(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int height = decorView.getRootView().getHeight() - visible.bottom;
            // A bottom inset of less than a fifth of the screen is a navigation bar, not a keyboard.
            boolean show = height > decorView.getRootView().getHeight() / 5;
            if (show != showing) {
                showing = show;
                if (listener != null) {
                    listener.onSoftKeyBoardChange(height, show);
                }
            }
        });
    }
}
