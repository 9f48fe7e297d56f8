/*
 * Reads and writes strings in a private preferences file named "mt_http", kept apart from the
 * app's other preferences.
 */
package com.mt.http.util;

import android.content.Context;

/**
 * The http module's own preferences file.
 */
public class SpUtil {

    private static final String NAME = "mt_http";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
