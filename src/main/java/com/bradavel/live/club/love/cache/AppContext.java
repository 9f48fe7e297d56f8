/*
 * Holds process-wide static state. It keeps the application context that init stores, which other
 * classes read through getContext, and a session id that clear resets while the context stays set.
 */
package com.bradavel.live.club.love.cache;

import android.content.Context;

public class AppContext {

    private static Context appContext;

    private static String sessionId;

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void clear() {
        sessionId = null;
    }

    public static void setSessionId(String sessId) {
        sessionId = sessId;
    }

    public static String getSessionId() {
        return sessionId;
    }
}
