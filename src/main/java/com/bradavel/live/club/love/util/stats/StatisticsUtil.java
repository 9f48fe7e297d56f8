package com.bradavel.live.club.love.util.stats;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event log: every event goes out as one line under the "stat" tag, with the user set by
 * reportUser. The SDKs that used to receive the events can't be reached here.
 */
public class StatisticsUtil {
    private static final String TAG = "stat";

    private static Context appContext;
    private static String userId = "";
    private static int userSex;
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Called when the app config has been read again; logs the user the next events belong to.
     */
    public static void refresh() {
        onEvent("refresh", userId + "_" + userSex);
    }

    public static void reportUser(String uid, int sex) {
        userId = uid;
        userSex = sex;
        onEvent("user", uid + "_" + sex);
    }

    public static void reportRegisterSuccess() {
        onEvent("register_success", userId);
    }

    public static void onPageStart(String page) {
        pageStarts.put(page, System.currentTimeMillis());
    }

    public static void onPageEnd(String page) {
        Long start = pageStarts.remove(page);
        onEvent("page_" + page, start == null ? "" : String.valueOf(System.currentTimeMillis() - start));
    }

    public static void onEvent(String event) {
        onEvent(event, "");
    }

    public static void onEvent(String event, String value) {
        if (appContext == null) {
            return;
        }
        Log.i(TAG, event + "=" + value + " uid=" + userId);
    }

    /**
     * Counts one gift sent from the given place (1 call, 2 stranger card, 5 feed).
     */
    public static void onGiftSent(int source) {
        onEvent("gift_sent", String.valueOf(source));
    }

    public static void onEventValue(String event, String value) { onEvent(event, value); }

    public static void onEventWithValue(String event, String value) { onEvent(event, value); }

    public static void logEvent(String event) { onEvent(event); }

    public static void logEventWithValue(String event, String value) { onEvent(event, value); }

    public static void logInfo(String event, String value) { onEvent(event, value); }

    public static void report(String event, String value) { onEvent(event, value); }

    public static void reportEvent(String event, String value) { onEvent(event, value); }

    public static void trackEvent(String event, String value) { onEvent(event, value); }

    public static void record(int source) { onGiftSent(source); }

    public static void reportCount(int source) { onGiftSent(source); }

    public static void reportAction(int source) { onGiftSent(source); }

    public static void trackAction(int source) { onGiftSent(source); }
}
