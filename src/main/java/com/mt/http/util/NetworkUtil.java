/*
 * Reports connectivity from ConnectivityManager's active network. A missing manager, a missing
 * network and a network that is not yet connected all count as no network.
 */
package com.mt.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * The active network's type (ConnectivityManager.TYPE_*), or -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is still connecting counts as none (-1).
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static boolean isConnected(Context context) {
        // Any real type, including TYPE_MOBILE's 0, counts as connected, because only -1 means
        // none.
        return getNetworkType(context) != -1;
    }

    /**
     * "wifi", "mobile" and so on, or "none".
     */
    public static String getNetInfo(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The platform's type name is lowercased, so "WIFI" becomes "wifi".
        return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the system service the result is null, which the callers read as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
