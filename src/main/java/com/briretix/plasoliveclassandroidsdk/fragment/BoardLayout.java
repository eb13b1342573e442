/*
 * A FrameLayout that measures itself to a 4:3 slide shape derived from the height it is offered.
 */
package com.briretix.plasoliveclassandroidsdk.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretix.plogger.upime.UpimeLog;

public class BoardLayout extends FrameLayout {

    private String TAG = this.getClass().getSimpleName();

    public BoardLayout(Context context) {
        super(context);
    }

    public BoardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BoardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes only from the height, e.g. height 720 gives 720*4/3 = 960 with integer
        // division. The size of the offered width is ignored, but its mode is kept.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = height*4/3;  // 计算ppt 4:3的宽

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        UpimeLog.d(TAG, String.format("flutter size %dx%d, %dx%d", width, height, wMode, hMode));
        // Children are measured against these rewritten specs, so they also see the 4:3 size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, wMode), MeasureSpec.makeMeasureSpec(height, hMode));
    }

}
