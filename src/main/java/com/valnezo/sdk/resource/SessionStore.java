/*
 * Wraps a private SharedPreferences file that holds GIF search sessions; clear drops every entry
 * in it.
 */
package com.valnezo.sdk.resource;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The GIF search sessions of the signed-in user; a new user starts with none.
 */
public class SessionStore {
    private final SharedPreferences store;

    public SessionStore(Context context) {
        store = context.getSharedPreferences("valnezo.api.plus.SESSIONS", Context.MODE_PRIVATE);
    }

    public void clear() {
        // apply writes asynchronously, so the wipe is visible in memory at once but reaches disk
        // later.
        store.edit().clear().apply();
    }
}
