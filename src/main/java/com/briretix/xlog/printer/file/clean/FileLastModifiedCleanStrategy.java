/*
 * Age-based clean rule: a file's age is now minus its last-modified time.
 */
package com.briretix.xlog.printer.file.clean;

import java.io.File;

/**
 * Deletes files last written more than maxTimeMillis ago.
 */
public class FileLastModifiedCleanStrategy implements CleanStrategy {

    private final long maxTimeMillis;

    public FileLastModifiedCleanStrategy(long maxTimeMillis) {
        this.maxTimeMillis = maxTimeMillis;
    }

    @Override
    public boolean shouldClean(File file) {
        // A missing file reports lastModified 0, so it counts as old; an age exactly equal to the
        // limit is kept.
        return System.currentTimeMillis() - file.lastModified() > maxTimeMillis;
    }
}
