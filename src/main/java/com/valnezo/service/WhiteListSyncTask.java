/*
 * Applies a parsed white-list sync response to the local database. When the status is 0 and the
 * data holds a newer version than the request, it optionally clears the app's words, applies each
 * item as an insert or delete, and reports a success event. The new version and sync time are
 * saved either way, all in one transaction that rolls back on any error. The WHITELIST_SYNC slot
 * is released at the end of every run.
 */
package com.valnezo.service;

import android.database.sqlite.SQLiteDatabase;

import com.valnezo.core.SdkEntry;
import com.valnezo.core.service.model.whitelist.WhiteListItem;
import com.valnezo.core.service.model.whitelist.WhiteListSyncResult;
import com.valnezo.core.thread.ExecutorUtils;

import java.util.ArrayList;
import java.util.HashMap;

class WhiteListSyncTask implements Runnable {
    final WhiteListSyncRequest request;
    final JsonResponse response;

    WhiteListSyncTask(WhiteListSyncRequest request, JsonResponse response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // A non-zero status, including the -1 that JsonResponse sets for unreadable data,
            // skips all database work and reports nothing.
            if (response.getStatus() == 0) {
                WhiteListSyncResult result = (WhiteListSyncResult) response.getData();
                if (result != null) {
                    SQLiteDatabase sqLiteDatabase = null;

                    try {
                        sqLiteDatabase = SdkEntry.getDatabase();
                        sqLiteDatabase.beginTransaction();
                        int version = result.getVersion();

                        // Example: with a stored version of 5, a response version of 7 applies the
                        // items, while a response of 5 or lower skips them but still rewrites the
                        // metadata with that version.
                        if (version > request.version) {
                            ArrayList<WhiteListItem> items = result.getItems();

                            // An empty item list applies nothing even when the reset flag is set,
                            // so the old words stay.
                            if (items != null && items.size() > 0) {
                                // Replace all words in entry of whiteList if necessary.
                                if (result.isReset()) {
                                    WhiteListStore.deleteWhiteList(request.store.appId, sqLiteDatabase);
                                }
                                for (int i = 0; i < items.size(); ++i) {
                                    WhiteListItem item = items.get(i);
                                    String word = item.getWord();
                                    int action = item.getAction();

                                    // Action 0 inserts and 1 deletes, and any other action is
                                    // ignored; the loop index becomes insert_order.
                                    if (action == 0) {
                                        WhiteListStore.insertWord(request.store.appId, word, i, sqLiteDatabase);
                                    } else if (action == 1) {
                                        WhiteListStore.deleteWord(request.store.appId, word, sqLiteDatabase);
                                    }
                                }

                                // A failure while reporting must not abort the transaction, so it
                                // is caught on its own.
                                try {
                                    // Report event.
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("current_version", version);
                                    request.store.client.trackEvent("whitelistUpdateSuccess", "count",
                                            params);
                                } catch (Exception e) {
                                    // Carry on.
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Record the synced version even when nothing changed.
                        WhiteListStore.saveSyncMetadata(request.store.appId, version,
                                System.currentTimeMillis(), sqLiteDatabase);
                        // Only this call makes endTransaction commit; an exception before it
                        // leaves the changes rolled back.
                        sqLiteDatabase.setTransactionSuccessful();

                        // markDone runs only after a successful write, while release below runs on
                        // every path.
                        ExecutorUtils.markDone(ExecutorUtils.TaskType.WHITELIST_SYNC);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (sqLiteDatabase != null) {
                            sqLiteDatabase.endTransaction();
                            sqLiteDatabase.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only errors outside the database block reach here; exceptions inside it are logged
            // and swallowed without a fail report.
            WhiteListStore.reportUpdateFail(request.version, request.store.client);
        }

        ExecutorUtils.release(ExecutorUtils.TaskType.WHITELIST_SYNC);
    }
}
