/*
 * Formats messages with String.format, then logs them at info, warn or error under the given tag.
 */
package com.qiniu.sensetimeplugin.util;

import android.util.Log;

/**
 * The plugin's log: printf-style messages under a tag.
 */
public class Logger2 {

    public static void info(String tag, String format, Object... args) {
        // The message is formatted even when that log level would be filtered out.
        Log.i(tag, String.format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
