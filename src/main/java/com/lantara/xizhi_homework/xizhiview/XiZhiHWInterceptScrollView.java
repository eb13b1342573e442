package com.lantara.xizhi_homework.xizhiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/** A horizontal scroll view (a long option) that takes its children's touches, so a tap on it is its own click. */
public class XiZhiHWInterceptScrollView extends HorizontalScrollView {
    private float downX;

    public XiZhiHWInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) < 10) {
            performClick();
        }
        return super.onTouchEvent(ev);
    }
}
