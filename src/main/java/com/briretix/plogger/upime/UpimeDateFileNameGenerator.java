package com.briretix.plogger.upime;

import com.briretix.xlog.printer.file.naming.FileNameGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log file a day, named by its date, e.g. "2024-03-01.log".
 */
public class UpimeDateFileNameGenerator implements FileNameGenerator {
    @Override
    public String generateFileName(int logLevel, long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timestamp)) + ".log";
    }
}
