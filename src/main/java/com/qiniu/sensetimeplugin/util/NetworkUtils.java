/*
 * Answers a single question: is the active network connected right now.
 */
package com.qiniu.sensetimeplugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only when there is an active network and it is connected. A missing manager or no
        // active network gives false.
        return info != null && info.isConnected();
    }
}
