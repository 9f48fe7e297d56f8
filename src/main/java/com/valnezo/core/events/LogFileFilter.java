/*
 * Accepts only regular files whose names end in .dtlog, so folders and other files are skipped.
 */
package com.valnezo.core.events;

import java.io.File;
import java.io.FileFilter;

class LogFileFilter implements FileFilter {
    final EventLog log;

    LogFileFilter(EventLog log) {
        this.log = log;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".dtlog");
    }
}
