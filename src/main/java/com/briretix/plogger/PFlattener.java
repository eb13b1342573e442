/*
 * Formats one record as a timestamp with milliseconds, a level letter, the tag and the message.
 */
package com.briretix.plogger;

import com.briretix.xlog.flattener.Flattener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line per record: time, level letter, tag and message.
 */
public class PFlattener implements Flattener {

    private static final String LEVELS = "DIWE";

    @Override
    public CharSequence flatten(long timeMillis, int logLevel, String tag, String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
        // Levels outside 0 to 3 are clamped to D or E, so a level of 7 prints E.
        return time + " " + LEVELS.charAt(Math.max(0, Math.min(3, logLevel))) + "/" + tag + ": " + message;
    }
}
