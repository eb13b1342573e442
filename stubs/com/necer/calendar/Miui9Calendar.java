// Stand-in for ncalendar (com.necer, not served): a calendar view folding between its month and the selected day's week; a tapped or jumped-to day becomes the selected one.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.necer.enumeration.CalendarState;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.InnerPainter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of seven days, Sunday first: the selected day's month, or its week. The listener hears the
 * selected day once the view is attached, and after each change.
 */
public class Miui9Calendar extends View {
    private final InnerPainter painter = new InnerPainter(this);
    private final float rowHeight;
    private CalendarState state = CalendarState.MONTH;
    private SelectedModel selectedModel = SelectedModel.SINGLE_SELECTED;
    private LocalDate selected = LocalDate.now();
    private OnCalendarChangedListener listener;

    public Miui9Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = 48 * getResources().getDisplayMetrics().density;
    }

    public void setSelectedMode(SelectedModel selectedModel) {
        this.selectedModel = selectedModel;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        post(this::notifyChanged);
    }

    public CalendarState getCalendarState() {
        return state;
    }

    /**
     * The view switches to the month at once, without the folding animation ncalendar plays.
     */
    public void toMonth() {
        setState(CalendarState.MONTH);
    }

    public void toWeek() {
        setState(CalendarState.WEEK);
    }

    /** Selects the day given as yyyy-MM-dd, showing its month or week. */
    public void jumpDate(String formatDate) {
        select(LocalDate.parse(formatDate));
    }

    public InnerPainter getCalendarPainter() {
        return painter;
    }

    /** The days shown, row by row; null for the cells before and after the month. */
    public List<LocalDate> getShownDays() {
        List<LocalDate> days = new ArrayList<>();
        LocalDate first = state == CalendarState.MONTH ? selected.withDayOfMonth(1) : selected;
        LocalDate day = first.minusDays(first.getDayOfWeek().getValue() % 7);
        LocalDate end = state == CalendarState.MONTH ? selected.withDayOfMonth(selected.lengthOfMonth()) : day.plusDays(6);
        while (!day.isAfter(end) || days.size() % 7 != 0) {
            boolean shown = state == CalendarState.WEEK || day.getMonth() == selected.getMonth();
            days.add(shown ? day : null);
            day = day.plusDays(1);
        }
        return days;
    }

    private void setState(CalendarState state) {
        this.state = state;
        requestLayout();
        invalidate();
    }

    private void select(LocalDate date) {
        selected = date;
        requestLayout();
        invalidate();
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onCalendarChange(this, selected.getYear(), selected.getMonthValue(), selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight * getShownDays().size() / 7);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<LocalDate> days = getShownDays();
        float width = getWidth() / 7f;
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i) != null) {
                RectF cell = new RectF(i % 7 * width, i / 7 * rowHeight, (i % 7 + 1) * width, (i / 7 + 1) * rowHeight);
                painter.onDrawDay(canvas, cell, days.get(i), days.get(i).equals(selected));
            }
        }
    }

    /**
     * Only a tap is handled here; ncalendar also pages between months or weeks on a horizontal
     * swipe, which this stub ignores.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int index = (int) (event.getY() / rowHeight) * 7 + (int) (event.getX() / (getWidth() / 7f));
            List<LocalDate> days = getShownDays();
            if (index >= 0 && index < days.size() && days.get(index) != null) {
                select(days.get(index));
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
