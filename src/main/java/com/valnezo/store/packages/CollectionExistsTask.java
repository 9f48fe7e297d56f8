/*
 * Answers whether an item of a given type and key is in the locally loaded collection, without a
 * network request. The answer or an error goes to a CollectionExistsCallback. Unlike the update
 * tasks' listeners, that callback is called without a null check and must be non-null.
 */
package com.valnezo.store.packages;

import android.text.TextUtils;
import android.util.Log;

import com.valnezo.store.model.api.collection.CollectionItem;
import com.valnezo.store.sticker.StickerKey;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

class CollectionExistsTask extends CollectionManager.CollectionTask {
    final CollectionManager manager;
    final CollectionExistsCallback callback;
    final CollectionManager.CollectionType type;
    final String key;

    CollectionExistsTask(CollectionManager manager, CollectionExistsCallback callback,
                         CollectionManager.CollectionType type, String key) {
        manager.super();
        this.manager = manager;
        this.callback = callback;
        this.type = type;
        this.key = key;
    }

    @Override
    public void execute() {
        // Reports failure and returns while an update is still pending, so the callback gets one
        // answer.
        if (manager.pendingUpdate) {
            callback.onFailure(-4, "CLS Concurrent modification not supported.");
            return;
        }
        if (manager.collection == null) {
            callback.onFailure(-2, "CLS Unknown init error.");
            return;
        }
        // Sticker keys are compared by StickerKey.parse(key).code, the same form CollectionAddTask
        // checks and sends.
        String newKey = key;
        if (type == CollectionManager.CollectionType.STICKER) {
            newKey = StickerKey.parse(key).code;
        }
        boolean exists = false;
        for (CollectionItem item : manager.collection) {
            if (TextUtils.equals(item.type, type.key) && TextUtils.equals(item.getCode(), newKey)) {
                exists = true;
                break;
            }
        }
        // Reached only when both guards pass, on the thread that runs execute.
        callback.onSuccess(exists);
    }

    /**
     * The sync error is logged with its original code and message, while the callback only sees
     * the fixed code 20001.
     */
    @Override
    public void onFailure(int code, String message) {
        Log.w("ValnezoStore", "Collection manager faced error " + code + " " + message);
        callback.onFailure(20001, "Collection Manager internal error.");
    }
}
