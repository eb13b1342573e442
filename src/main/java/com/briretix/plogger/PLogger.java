/*
 * The d, i, w and e methods pass fixed levels 0 to 3 to one filter. The filter drops records after
 * close or below the configuration's current level, and turns the content to text before printing.
 */
package com.briretix.plogger;

import com.briretix.xlog.LogConfiguration;
import com.briretix.xlog.printer.Printer;

/**
 * Hands records at or above the configuration's level (0 debug, 1 info, 2 warn, 3 error) to the
 * printer, until it is closed.
 */
public class PLogger {

    private final LogConfiguration configuration;

    private final Printer printer;

    /**
     * Volatile so that a close on one thread stops logging on other threads.
     */
    private volatile boolean closed;

    public PLogger(LogConfiguration configuration, Printer printer) {
        this.configuration = configuration;
        this.printer = printer;
    }

    public void d(String tag, Object content) {
        println(0, tag, content);
    }

    public void i(String tag, Object content) {
        println(1, tag, content);
    }

    public void w(String tag, Object content) {
        println(2, tag, content);
    }

    public void e(String tag, Object content) {
        println(3, tag, content);
    }

    public void close() {
        closed = true;
    }

    private void println(int level, String tag, Object content) {
        // The level is read on each call, so a change to logLevel takes effect at once.
        if (!closed && level >= configuration.logLevel) {
            // A null content prints as the text null.
            printer.println(level, tag, String.valueOf(content));
        }
    }
}
