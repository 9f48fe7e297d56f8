/*
 * Holds a static connectivity broadcast receiver that turns each connectivity change into a
 * ConnectivityUtil code and passes it to a listener. unregister clears the listener before
 * removing the receiver, so the old listener gets no further callbacks.
 */
package com.bradavel.live.club.love.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetStateUtil {
    private static NetStateBroadcastReceiver receiver;

    public static void unregister(Context context) {
        // Does nothing while no receiver is stored.
        if (receiver != null) {
            receiver.setListener(null);
            context.unregisterReceiver(receiver);
        }
    }

    public static class NetStateBroadcastReceiver extends BroadcastReceiver {
        private NetStateListener listener;

        public void setListener(NetStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other broadcast actions are ignored; the code passed on is 997, 998 or 999 from
            // ConnectivityUtil.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int networkState = ConnectivityUtil.getNetworkState(context);
                // A null listener, as left by unregister, drops the event.
                if (listener != null) {
                    listener.onNetStateChanged(networkState);
                }
            }
        }
    }

    public interface NetStateListener {
        void onNetStateChanged(int netStateType);
    }
}
