// Stand-in for ncalendar (com.necer, not served): told the selected day (month 1 to 12) whenever it changes.
package com.necer.listener;

import com.necer.calendar.Miui9Calendar;

import java.time.LocalDate;

public interface OnCalendarChangedListener {
    void onCalendarChange(Miui9Calendar baseCalendar, int year, int month, LocalDate localDate);
}
