/*
 * Answers connectivity questions from the system's active network on every call. It holds no state
 * beyond the shared instance.
 */
package com.bradavel.live.club.love.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradavel.live.club.love.cache.AppContext;

/**
 * The state of the device's active network, read each time it is asked.
 */
public class NetworkStatus {
    private static final NetworkStatus INSTANCE = new NetworkStatus();

    public static NetworkStatus getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        NetworkInfo info = activeNetwork();
        // When there is no active network, this check and isAvailable both return false.
        return info != null && info.isConnected();
    }

    public boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }

    private NetworkInfo activeNetwork() {
        Context context = AppContext.getContext();
        // Without an application context or the connectivity service there is no network info, so
        // both checks return false.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
