/*
 * Image view that clips its drawing to a rounded rectangle. The radius comes from the
 * RoundImageView_radius attribute and falls back to defaultRadius. onLayout caches the view size,
 * and onDraw uses it to build the clip path.
 */
package cn.briretix.yxt.collection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.briretix.yxt.R;

public class RoundImageView extends AppCompatImageView {
    /**
     * Used as raw pixels, because getDimension returns pixels and this default is not scaled, so
     * the result is 12 px on every screen.
     */
    float defaultRadius = 24f / 2;
    float radius;
    int width, height;

    public RoundImageView(Context context) {
        this(context, null);
    }


    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = typedArray.getDimension(R.styleable.RoundImageView_radius, defaultRadius);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw. Before the first layout both values are 0, so no clipping happens.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips only when the view is larger than radius. The corners are curved by radius,
        // with each corner point as the quadratic control point.
        if (width >= radius && height > radius) {
            // The path is rebuilt on every draw, so changes in size are picked up after the next
            // layout.
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
