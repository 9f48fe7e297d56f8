/*
 * Writes debug messages to logcat only while the public debugEnabled flag is set.
 */
package com.ixdetec.baseframe.util;

import android.util.Log;

/**
 * SDK log: messages go to logcat under the tag "bqmm"; log only while debugEnabled is set.
 */
public class Logger {
    private static final String TAG = "bqmm";

    public static boolean debugEnabled = false;

    public static void log(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        // Errors are written whatever debugEnabled says.
        Log.e(TAG, msg);
    }
}
