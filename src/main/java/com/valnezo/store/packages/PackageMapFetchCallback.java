/*
 * Receives the server's batch of package models and, on mainHandler, merges them into the
 * manager's model map, writes each package and its emojis to the database, and hands the whole
 * merged map to the waiting callback. Failures go straight to the callback without a post to
 * mainHandler.
 */
package com.valnezo.store.packages;

import android.os.Handler;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.store.remote.DataCallback;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;

import java.util.HashMap;

class PackageMapFetchCallback implements DataCallback<HashMap<String, EmojiPackageModel>> {
    final EmojiPackageManager manager;
    final ResourceCallback callback;

    PackageMapFetchCallback(EmojiPackageManager manager, ResourceCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HashMap<String, EmojiPackageModel> result, long maxAge) {
        Handler h = ExecutorUtils.mainHandler;
        ResourceCallback callback = this.callback;
        PackageMapFetchCallback self = this;
        h.post(() -> self.applyPackages(result, callback));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        callback.onFailure(errorCode, errorMessage);
    }

    /**
     * Models from the server replace any existing model with the same id.
     */
    private void applyPackages(HashMap<String, EmojiPackageModel> result, ResourceCallback callback) {
        manager.packagesById.putAll(result);
        EmojiDatabase db = EmojiDatabase.getInstance();
        for (EmojiPackageModel packageModel : result.values()) {
            manager.registerPackageEmojis(db, packageModel);
        }
        callback.onResult(manager.packagesById);
    }
}
