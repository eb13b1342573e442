package com.briretix.xlog.printer.file.backup;

import java.io.File;

/**
 * Says when a log file is set aside as a backup before more is written to it.
 */
public interface BackupStrategy {
    boolean shouldBackup(File file);
}
