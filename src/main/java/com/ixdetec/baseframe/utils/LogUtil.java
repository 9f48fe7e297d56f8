/*
 * Writes to logcat with no switch to turn logging off.
 */
package com.ixdetec.baseframe.utils;

import android.util.Log;

/**
 * SDK log under the tag "bqmm": log is a debug message, error an error.
 */
public class LogUtil {
    private static final String TAG = "bqmm";

    public static void log(String msg) {
        // Unlike Logger.log, debug messages are always written.
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
