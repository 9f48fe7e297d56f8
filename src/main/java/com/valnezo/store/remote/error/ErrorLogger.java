/*
 * Turns a store response that can't be used into a warning log and a failed callback with the same
 * text. A response that can't be read fails with 400, and a response with no data fails with 404.
 * The tag starts the message, so tag "list" gives "list response not understandable."
 */
package com.valnezo.store.remote.error;

import android.util.Log;

import com.valnezo.service.request.IdentityListener;
import com.valnezo.store.remote.DataCallback;

/**
 * Logs a store answer that can't be used (tagged by its request) and fails its callback.
 */
public class ErrorLogger {
    public static void report(String tag, DataCallback callback) {
        Log.w("ValnezoStore", tag + " response not understandable.");
        callback.onFailure(400, tag + " response not understandable.");
    }

    public static void reportUnparsable(String tag, IdentityListener callback) {
        Log.w("ValnezoStore", tag + " response not understandable.");
        callback.onFailure(400, tag + " response not understandable.");
    }

    /**
     * The only path that reports 404, for a response that was read but carried nothing.
     */
    public static void reportEmptyData(String tag, IdentityListener callback) {
        Log.w("ValnezoStore", tag + " response has no data.");
        callback.onFailure(404, tag + " response has no data.");
    }
}
