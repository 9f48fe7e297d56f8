/*
 * Static file helpers: a recursive delete, and a whole-file read that always closes its stream.
 */
package com.valnezo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /** Deletes the file, or the folder with all it holds. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so only folders descend.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, since a folder can only be deleted once it is empty.
                delete(child);
            }
        }
        file.delete();
    }

    public static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The finally block closes the stream whether the read succeeds or throws; the
            // IOException still reaches the caller.
            return IoUtils.readAll(in);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
