/*
 * A synchronized println serializes records. For each record it asks the name generator for a file
 * name; a name different from the last one triggers a cleanup pass over the folder's files. It
 * then lets the backup strategy move the current file aside and appends the flattened line.
 * println calls all four builder strategies without null checks, so each must be set.
 */
package com.briretix.xlog.printer.file;

import com.briretix.xlog.flattener.Flattener;
import com.briretix.xlog.internal.Platform;
import com.briretix.xlog.printer.Printer;
import com.briretix.xlog.printer.file.backup.BackupStrategy;
import com.briretix.xlog.printer.file.clean.CleanStrategy;
import com.briretix.xlog.printer.file.naming.FileNameGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends each record, flattened, to the file its name generator gives, in one folder. When a new
 * file is started, the clean strategy's old files in the folder are deleted.
 */
public class FilePrinter implements Printer {

    private final Builder builder;

    /**
     * The last file name used; null at first, so the first record always runs the cleanup.
     */
    private String currentName;

    private FilePrinter(Builder builder) {
        this.builder = builder;
    }

    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        long now = System.currentTimeMillis();
        File folder = new File(builder.folderPath);
        String name = builder.fileNameGenerator.generateFileName(logLevel, now);
        // With one file a day, the cleanup runs at the first record and again at each new day's
        // first record.
        if (!name.equals(currentName)) {
            currentName = name;
            File[] files = folder.listFiles();
            // listFiles gives null when the folder is missing or unreadable; nothing is cleaned
            // then.
            for (File old : files == null ? new File[0] : files) {
                if (old.isFile() && builder.cleanStrategy.shouldClean(old)) {
                    old.delete();
                }
            }
        }
        // Created after the cleanup, so the first record can still write into a new folder.
        folder.mkdirs();
        File file = new File(folder, name);
        if (builder.backupStrategy.shouldBackup(file)) {
            // The old content moves to name.bak, and the append below then starts a fresh file.
            file.renameTo(new File(folder, name + ".bak"));
        }
        // Append mode creates the file if it is missing, and uses the platform's default charset.
        try (Writer writer = new FileWriter(file, true)) {
            writer.append(builder.flattener.flatten(now, logLevel, tag, msg)).append('\n');
        } catch (IOException e) {
            // A write failure is reported to logcat and the record is lost; no exception reaches
            // the caller.
            Platform.get().error("can't write the log file " + file + ": " + e);
        }
    }

    public static class Builder {
        private final String folderPath;
        private FileNameGenerator fileNameGenerator;
        private BackupStrategy backupStrategy;
        private CleanStrategy cleanStrategy;
        private Flattener flattener;

        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder backupStrategy(BackupStrategy backupStrategy) {
            this.backupStrategy = backupStrategy;
            return this;
        }

        public Builder cleanStrategy(CleanStrategy cleanStrategy) {
            this.cleanStrategy = cleanStrategy;
            return this;
        }

        public Builder flattener(Flattener flattener) {
            this.flattener = flattener;
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(this);
        }
    }
}
