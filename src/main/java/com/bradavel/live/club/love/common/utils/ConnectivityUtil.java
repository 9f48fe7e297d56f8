/*
 * Reduces the Wi-Fi and mobile NetworkInfo states to a single integer code for callers such as
 * NetStateUtil.
 */
package com.bradavel.live.club.love.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtil {
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With no mobile network info the result is 997, even when Wi-Fi is connected.
        if (mobileNetworkInfo == null) {
            return 997;
        }

        // 998: wifi only, 999: mobile only, 997: otherwise
        if (wifiNetworkInfo.isConnected() && !mobileNetworkInfo.isConnected()) {
            return 998;
        } else if (!wifiNetworkInfo.isConnected() && mobileNetworkInfo.isConnected()) {
            return 999;
        }
        // Both connected or both disconnected fall through to here, so either case gives 997.
        return 997;
    }
}
