package com.briretix.plasoliveclassandroidsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Res {

    /**
     * The day of time, e.g. "2024-05-01" (used to name a day's log file).
     */
    public static String Date2StringYMDd(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
