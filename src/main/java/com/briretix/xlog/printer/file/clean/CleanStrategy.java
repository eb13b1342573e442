package com.briretix.xlog.printer.file.clean;

import java.io.File;

/**
 * Says when an old log file is deleted.
 */
public interface CleanStrategy {
    boolean shouldClean(File file);
}
