/*
 * Holds the static steps of white-list syncing: starting a sync job on the WHITELIST_SYNC
 * executor, writing and deleting words and sync metadata in SQLite tables, and reporting a failed
 * update as a count event. The database helpers take an already open database from the caller and
 * manage no transactions, so WhiteListSyncTask wraps them in one. An instance only carries an app
 * ID and posts per-word jobs to the main handler.
 */
package com.valnezo.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.valnezo.core.thread.ExecutorUtils;

import java.util.HashMap;

/**
 * Use this storage to sync white-list data.
 */
public class WhiteListStore {
    final String appId;

    public WhiteListStore(String appId) {
        this.appId = appId;
    }

    static void reportUpdateFail(int version, PrivateApiClient apiClient) {
        HashMap<String, Object> params = new HashMap<>(1);
        // The version held before the failed sync is sent as last_version.
        params.put("last_version", version);
        apiClient.trackEvent("whitelistUpdateFail", "count", params);
    }

    public static void syncWhiteList(PrivateApiClient apiClient, String appId) {
        WhiteListSyncJob job = new WhiteListSyncJob(appId, apiClient);
        ExecutorUtils.execute(ExecutorUtils.TaskType.WHITELIST_SYNC, job);
    }

    static void saveSyncMetadata(String appId, int version, long syncTime,
                                 SQLiteDatabase database) {
        ContentValues values = new ContentValues(3);
        values.put("app_id", appId);
        values.put("version", version);
        values.put("sync_time", syncTime);
        // replace overwrites a row that conflicts on a unique key and otherwise inserts a new one.
        database.replace("white_list_metadata", null, values);
    }

    static void deleteWhiteList(String appId, SQLiteDatabase database) {
        // Delete all record of the app.
        database.delete(
                "white_list",
                "app_id=?",
                new String[]{appId});
    }

    static void insertWord(String appId, String word, int order, SQLiteDatabase database) {
        ContentValues values = new ContentValues(3);
        values.put("app_id", appId);
        values.put("word", word);
        // insert_order records the word's index within the sync batch.
        values.put("insert_order", order);
        database.insert("white_list", null, values);
    }

    static void deleteWord(String appId, String word, SQLiteDatabase database) {
        database.delete(
                "white_list",
                "app_id=? AND word=?",
                new String[]{appId, word});
    }

    /**
     * Posts a job for the word and the callback onto the shared handler.
     *
     * @param word              The word handed to the job.
     * @param whiteListCallback The callback handed to the job.
     */
    public void runOnHandler(final String word,
                             final WhiteListCallback whiteListCallback) {
        ExecutorUtils.mainHandler.post(new RunOnHandlerJob(this, word, whiteListCallback));
    }
}
