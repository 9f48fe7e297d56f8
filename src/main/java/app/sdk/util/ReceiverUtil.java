/*
 * Helpers that build an intent filter from action names and register receivers with the
 * process-local broadcast manager.
 */
package app.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ReceiverUtil {

    public static IntentFilter addActions(IntentFilter filter, String... actionArray) {
        // A null filter is replaced by a new one, so callers can start a filter from nothing.
        if (filter == null) {
            filter = new IntentFilter();
        }
        for (String action : actionArray) {
            filter.addAction(action);
        }
        return filter;
    }

    public static boolean registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Registration errors are printed and reported as false rather than thrown.
            return false;
        }
    }
}
