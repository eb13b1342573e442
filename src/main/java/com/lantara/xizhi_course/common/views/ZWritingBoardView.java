/*
 * A drawing view that keeps strokes as Paths in two lists. Touch-down starts a path in strokes,
 * moves extend it, and onDraw paints every path in strokes. Undo and redo move the last path
 * between strokes and undone; a new touch-down empties undone, and removeAllPaint empties both.
 * The isCan checks report which actions would change anything, and an optional listener hears each
 * down, move and up.
 */
package com.lantara.xizhi_course.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The draft board: a finger draws strokes; undo takes the last stroke back, redo puts it back
 * again, and a new stroke drops what could be redone.
 */
public class ZWritingBoardView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> strokes = new ArrayList<>();
    private final List<Path> undone = new ArrayList<>();
    /**
     * Inside this class OnTouchListener is the nested interface, so this field and its setter
     * overload View's touch listener instead of replacing it.
     */
    private OnTouchListener onTouchListener;

    public ZWritingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Path stroke = new Path();
                stroke.moveTo(event.getX(), event.getY());
                strokes.add(stroke);
                undone.clear();
                if (onTouchListener != null) onTouchListener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Extends the newest path; a gesture begins with DOWN, which has already added
                // one.
                strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
                if (onTouchListener != null) onTouchListener.onTouchMove();
                break;
            case MotionEvent.ACTION_UP:
                if (onTouchListener != null) onTouchListener.onTouchUp();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so MOVE and UP events keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }

    public void undo() {
        if (isCanUndo()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (isCanRedo()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void removeAllPaint() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    public boolean isCanUndo() {
        return !strokes.isEmpty();
    }

    public boolean isCanRedo() {
        return !undone.isEmpty();
    }

    public boolean isCanClear() {
        // Clear also counts undone paths, so after every stroke is undone the board can still be
        // cleared to drop the redo history.
        return !strokes.isEmpty() || !undone.isEmpty();
    }

    public interface OnTouchListener {
        void onTouchDown();

        void onTouchMove();

        void onTouchUp();
    }
}
