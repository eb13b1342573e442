package com.briretix.xlog.printer;

/**
 * Writes one log record somewhere; logLevel is 0 debug, 1 info, 2 warn or 3 error.
 */
public interface Printer {
    void println(int logLevel, String tag, String msg);
}
