/*
 * Removes files and folders from the app's cache directory.
 */
package com.ixdetec.baseframe.utils;

import android.content.Context;

import java.io.File;

/**
 * Files of the SDK's cache, named by their path under the app's cache directory.
 */
public class FileUtils {

    /**
     * Deletes the file, or the directory with everything under it; a missing one is left alone.
     */
    public static void deleteFile(Context context, String path) {
        delete(new File(context.getCacheDir(), path));
    }

    private static void delete(File file) {
        // Null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first, since a directory must be empty to be deleted; a failed delete is not
        // reported.
        file.delete();
    }
}
