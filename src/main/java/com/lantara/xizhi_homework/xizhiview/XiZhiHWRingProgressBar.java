/*
 * Draws a full background ring, then a progress arc over it that sweeps progress × 3.6 degrees
 * clockwise from the top. For example, 25 sweeps 90 degrees.
 */
package com.lantara.xizhi_homework.xizhiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to a percentage. setProgress may be called from any thread
 * (the result screen animates it from a worker thread).
 */
public class XiZhiHWRingProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile int progress;

    public XiZhiHWRingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 0..100. */
    public void setProgress(int progress) {
        // Clamped, so 150 draws a full arc and -5 an empty one. postInvalidate is what lets this
        // be called off the UI thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by half a stroke so the
        // ring's outer edge meets the bounds: 200×100 gives stroke 10 and oval (5, 5, 195, 95).
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(0xFFE3E3E3);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF57CAC6);
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
