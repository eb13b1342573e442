package com.briretix.xlog.printer.file.naming;

/**
 * Names the log file a record goes to.
 */
public interface FileNameGenerator {
    String generateFileName(int logLevel, long timestamp);
}
