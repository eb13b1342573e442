/*
 * Draws up to five green, full-width bars stacked from the bottom, one per step of the value given
 * to setRect.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A speaker's volume as 0 to 5 bars, lowest at the bottom.
 */
public class VoiceVolumeView extends View {
    private static final int MAX = 5;
    private final Paint paint = new Paint();
    private int rect;

    public VoiceVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#03C777"));
    }

    public void setRect(int rect) {
        // Values above 5 are capped at 5; zero or negative values draw no bars.
        this.rect = Math.min(rect, MAX);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height is split into ten slots where bars and gaps alternate; e.g. a height of 100px
        // gives 10px bars.
        float bar = getHeight() / (float) (MAX * 2);
        for (int i = 0; i < rect; i++) {
            // Bar i ends 2i slots above the bottom, so bar 0 sits on the bottom edge.
            float bottom = getHeight() - i * 2 * bar;
            canvas.drawRect(0, bottom - bar, getWidth(), bottom, paint);
        }
    }
}
