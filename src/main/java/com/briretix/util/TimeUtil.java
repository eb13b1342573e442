package com.briretix.util;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeUtil {

    /** time (ms) relative to now, e.g. "5 minutes ago", "yesterday" or a date, in the app's language. */
    public static String getRelativeTime(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }
}
