// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): the time picker, a row of wheels (NumberPicker) under a cancel / submit bar.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * One wheel per column the builder's type shows (year, month, day, hours, minutes, seconds), each
 * followed by its label. Submit hands the wheels' date, kept within the range, to the listener;
 * columns not shown keep the start date's values.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final Calendar date;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final FrameLayout container;
    private final LinearLayout content;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        date = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(builder.bgColor);

        LinearLayout bar = new LinearLayout(builder.context);
        bar.setBackgroundColor(builder.titleBgColor);
        bar.addView(button(builder.cancelText, builder.cancelColor, v -> dismiss()));
        View space = new View(builder.context);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(button(builder.submitText, builder.submitColor, v -> {
            builder.listener.onTimeSelect(selected().getTime(), v);
            dismiss();
        }));
        content.addView(bar);

        LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type.length > i && builder.type[i]) {
                // Each column is a platform NumberPicker rather than the library's WheelView, so
                // only the button text gets the builder's size and colours.
                wheels[i] = new NumberPicker(builder.context);
                wheels[i].setOnValueChangedListener((picker, old, value) -> updateDays());
                row.addView(wheels[i]);
                // The label is a fixed TextView beside the wheel, whatever centerLabel says; the
                // library draws it on the wheel's own items.
                TextView label = new TextView(builder.context);
                label.setText(builder.labels[i]);
                row.addView(label);
            }
        }
        setRange(0, year(builder.startDate, 1900), year(builder.endDate, 2100), date.get(Calendar.YEAR));
        // The month, day and time wheels span their full range even in the start and end years,
        // which the library narrows; this stub only pulls the submitted date back into range in
        // selected().
        setRange(1, 1, 12, date.get(Calendar.MONTH) + 1);
        setRange(2, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH));
        setRange(3, 0, 23, date.get(Calendar.HOUR_OF_DAY));
        setRange(4, 0, 59, date.get(Calendar.MINUTE));
        setRange(5, 0, 59, date.get(Calendar.SECOND));
        content.addView(row);

        container = new FrameLayout(builder.context);
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (builder.dialog) {
            dialog = new Dialog(builder.context);
            dialog.setContentView(container);
            // Outside touches are honoured only in dialog mode here; the library's overlay also
            // dismisses on them.
            dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        }
    }

    /** The dialog showing the picker; null when the builder did not ask for a dialog. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The layout holding the picker's content, whose layout params place it. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (builder.context instanceof Activity && container.getParent() == null) {
            ((ViewGroup) ((Activity) builder.context).findViewById(android.R.id.content)).addView(container);
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    private Button button(String text, int color, View.OnClickListener listener) {
        Button button = new Button(builder.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(builder.titleSize);
        button.setOnClickListener(listener);
        return button;
    }

    private void setRange(int column, int min, int max, int value) {
        NumberPicker wheel = wheels[column];
        if (wheel != null) {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setValue(Math.max(min, Math.min(max, value)));
            wheel.setWrapSelectorWheel(builder.cyclic);
        }
    }

    /** The day wheel follows the length of the chosen month. */
    private void updateDays() {
        if (wheels[2] != null) {
            Calendar month = selected();
            month.set(Calendar.DAY_OF_MONTH, 1);
            setRange(2, 1, month.getActualMaximum(Calendar.DAY_OF_MONTH), wheels[2].getValue());
        }
    }

    private Calendar selected() {
        Calendar picked = (Calendar) date.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                int value = wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    value = Math.min(value, picked.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                picked.set(FIELDS[i], value);
            } else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                picked.set(FIELDS[i], Math.min(date.get(FIELDS[i]), picked.getActualMaximum(FIELDS[i])));
            }
        }
        if (builder.startDate != null && picked.before(builder.startDate)) {
            return (Calendar) builder.startDate.clone();
        }
        if (builder.endDate != null && picked.after(builder.endDate)) {
            return (Calendar) builder.endDate.clone();
        }
        return picked;
    }

    private static int year(Calendar calendar, int otherwise) {
        return calendar == null ? otherwise : calendar.get(Calendar.YEAR);
    }
}
