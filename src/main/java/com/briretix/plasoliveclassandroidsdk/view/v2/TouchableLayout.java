/*
 * Frame layout that notifies one listener whenever a new gesture starts anywhere inside it, before
 * any child sees the event. It only observes: every event still goes through normal dispatch, so
 * touches are neither consumed nor altered.
 */
package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableLayout extends FrameLayout {

    private OnLayoutTouchListener mOnLayoutTouchListener;

    public TouchableLayout(Context context) {
        this(context, null);
    }

    public TouchableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first finger of a gesture fires the callback; extra fingers arrive as
        // ACTION_POINTER_DOWN and are ignored.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mOnLayoutTouchListener != null) {
                mOnLayoutTouchListener.onLayoutTouch();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing null stops the notifications.
     */
    public void setOnLayoutTouchListener(OnLayoutTouchListener onLayoutTouchListener) {
        mOnLayoutTouchListener = onLayoutTouchListener;
    }

    public interface OnLayoutTouchListener {
        void onLayoutTouch();
    }
}
