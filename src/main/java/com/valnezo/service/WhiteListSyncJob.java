/*
 * Reads the stored white list version for the app id from white_list_metadata. It then sends a GET
 * to /whitelist/sync with that version and hands the response to a WhiteListSyncRequest.
 */
package com.valnezo.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnezo.core.SdkEntry;

import java.util.HashMap;

/**
 * Asks the server for the white list changes since the version this app last synced.
 */
class WhiteListSyncJob implements Runnable {
    final String appId;
    final PrivateApiClient client;

    WhiteListSyncJob(String appId, PrivateApiClient client) {
        this.appId = appId;
        this.client = client;
    }

    @Override
    public void run() {
        // Stays 0 when the app has no metadata row or the query fails, so the request then asks
        // from version 0.
        int version = 0;
        try {
            SQLiteDatabase database = SdkEntry.getDatabase();
            Cursor cursor = database.query("white_list_metadata", new String[]{"version"}, "app_id=?",
                    new String[]{appId}, null, null, null);
            if (cursor.moveToFirst()) {
                version = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(version));
        // The request also keeps the version it asked from.
        client.get("/whitelist/sync", params, new WhiteListSyncRequest(this, version));
    }
}
