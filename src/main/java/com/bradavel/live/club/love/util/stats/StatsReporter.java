/*
 * Stores the app-wide context and an on/off flag in static fields, and logs which state init
 * chose.
 */
package com.bradavel.live.club.love.util.stats;

import android.content.Context;
import android.util.Log;

/**
 * The statistics reporter of the app's own server; it reports only from the online environment.
 */
public class StatsReporter {

    private static Context appContext;
    private static boolean enabled;

    public static void init(Context context, boolean online) {
        // The application context outlives any Activity, so holding it in a static field keeps no
        // Activity alive.
        appContext = context.getApplicationContext();
        enabled = online;
        Log.i("stat", "reporter " + (enabled ? "on" : "off"));
    }
}
