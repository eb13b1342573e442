/*
 * BackupStrategy that answers false for every file, so none is backed up.
 */
package com.briretix.xlog.printer.file.backup;

import java.io.File;

public class NeverBackupStrategy implements BackupStrategy {
    @Override
    public boolean shouldBackup(File file) {
        return false;
    }
}
