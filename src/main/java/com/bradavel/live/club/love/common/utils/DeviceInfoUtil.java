/*
 * Reads device identifiers, the time zone name and the screen size. The two identifier lookups
 * catch every Throwable and return a fallback value instead of throwing.
 */
package com.bradavel.live.club.love.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.TimeZone;

public class DeviceInfoUtil {
    /**
     * Holds the advertising ID after its first non-empty lookup; it is volatile so a value written
     * by one thread is visible to others.
     */
    private volatile static String advertisingIdCache;

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            // Any failure gives an empty string, not null.
            return "";
        }
    }

    public static String getTimeZoneName() {
        // Short name of the default zone, ignoring daylight time, since style 0 is TimeZone.SHORT;
        // for example an abbreviation such as PST, in the default locale.
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    public static String getAdvertisingId(Context context) {
        try {
            // A null or empty cache triggers a new lookup, so an empty ID is fetched again on the
            // next call.
            if (advertisingIdCache != null && !advertisingIdCache.isEmpty()) {
                return advertisingIdCache;
            } else {
                advertisingIdCache = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                return advertisingIdCache;
            }
        } catch (Throwable e) {
            // Failure returns null here, unlike the empty string from getAndroidId, and leaves the
            // cache as it was.
            return null;
        }
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Both size methods read pixel sizes from the default display's metrics.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

}
