/*
 * Moves the button with the finger by changing its translation, not its layout position. A drag is
 * told apart from a tap by the system touch slop.
 */
package com.lantara.xizhi_homework.xizhiview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/** A floating button the user can drag aside; a touch that does not move is a click. */
public class XiZhiHWDragFloatingBtn extends AppCompatTextView {
    private float downX, downY;
    private boolean dragging;

    public XiZhiHWDragFloatingBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the finger's offset from the current translation, so the button keeps its
                // grip point instead of jumping: raw 300 with translation 100 stores 200.
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                // The |= latches dragging once the finger is farther than the slop from the
                // button's current position; until then the button stays put.
                dragging |= Math.hypot(x - getTranslationX(), y - getTranslationY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging) {
                    setTranslationX(x);
                    setTranslationY(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a touch that never passed the slop clicks; ACTION_CANCEL goes to the
                // default branch.
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
