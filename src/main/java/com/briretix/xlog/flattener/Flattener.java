package com.briretix.xlog.flattener;

/**
 * Turns one log record into the line a file gets.
 */
public interface Flattener {
    CharSequence flatten(long timeMillis, int logLevel, String tag, String message);
}
