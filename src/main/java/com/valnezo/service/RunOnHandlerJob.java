/*
 * Runs one lookup on the SDK database: a row in white_list with this store's app id and the word
 * means found.
 */
package com.valnezo.service;

import android.database.Cursor;

import com.valnezo.core.SdkEntry;

/**
 * Looks the word up in the app's white list and tells the callback.
 */
class RunOnHandlerJob implements Runnable {
    final WhiteListStore store;
    final String word;
    final WhiteListCallback callback;

    RunOnHandlerJob(WhiteListStore store, String word, WhiteListCallback callback) {
        this.store = store;
        this.word = word;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean found = false;
        try {
            Cursor cursor = SdkEntry.getDatabase().query("white_list", new String[]{"word"}, "app_id=? AND word=?",
                    new String[]{store.appId, word}, null, null, null);
            // moveToFirst returns true when at least one row matched.
            found = cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback always runs, on whichever thread ran this job.
        callback.onResult(found);
    }
}
