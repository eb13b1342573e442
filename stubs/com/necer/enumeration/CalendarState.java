// Stand-in for ncalendar (com.necer, not served): whether the calendar shows its month or its selected day's week.
package com.necer.enumeration;

public enum CalendarState {
    WEEK, MONTH
}
