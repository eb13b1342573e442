/*
 * Maps levels 0 to 3 onto logcat priorities, clamping any other level. It logs the message whole,
 * or with autoSeparate as consecutive pieces of up to 4000 characters.
 */
package com.briretix.xlog.printer;

import android.util.Log;

/**
 * Prints to logcat; with autoSeparate a long message goes out in pieces that logcat keeps whole.
 */
public class AndroidPrinter implements Printer {

    private static final int MAX_LENGTH = 4000;

    private static final int[] PRIORITIES = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};

    private final boolean autoSeparate;

    public AndroidPrinter(boolean autoSeparate) {
        this.autoSeparate = autoSeparate;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        int priority = PRIORITIES[Math.max(0, Math.min(3, logLevel))];
        if (!autoSeparate) {
            Log.println(priority, tag, msg);
            return;
        }
        // E.g. 9000 characters go out as 4000, 4000 and 1000; an empty message logs nothing on
        // this path.
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.println(priority, tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }
}
