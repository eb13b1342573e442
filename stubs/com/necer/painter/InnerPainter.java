// Stand-in for ncalendar (com.necer, not served): draws the calendar's days, the selected one ringed and those in the point list marked with a dot.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InnerPainter {
    private final View calendar;
    private final Set<String> points = new HashSet<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InnerPainter(View calendar) {
        this.calendar = calendar;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Days (yyyy-MM-dd) to mark with a dot; replaces the earlier list and redraws. */
    public void setPointList(List<String> pointList) {
        points.clear();
        points.addAll(pointList);
        calendar.invalidate();
    }

    public boolean isPoint(LocalDate date) {
        return points.contains(date.toString());
    }

    public void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean selected) {
        float radius = Math.min(rect.width(), rect.height()) / 2 - 2;
        if (selected) {
            paint.setColor(Color.rgb(1, 152, 126));
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        }
        paint.setColor(selected ? Color.WHITE : Color.BLACK);
        paint.setTextSize(rect.height() / 3);
        canvas.drawText(String.valueOf(date.getDayOfMonth()), rect.centerX(), rect.centerY() + paint.getTextSize() / 3, paint);
        if (isPoint(date)) {
            paint.setColor(selected ? Color.WHITE : Color.rgb(255, 87, 34));
            canvas.drawCircle(rect.centerX(), rect.bottom - radius / 3, radius / 8, paint);
        }
    }
}
