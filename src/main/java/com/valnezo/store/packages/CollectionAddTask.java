/*
 * Adds one item to the user's collection on the server after checking it against the local copy.
 * execute refuses the add through the listener when another update is pending, the collection is
 * not loaded, it already holds 300 items or the same type and code are present. Otherwise it marks
 * the manager as updating and sends the request, and AddCollectionCallback applies the reply.
 * onFailure is used by the fetch tasks when this task waited too long for the collection to load.
 */
package com.valnezo.store.packages;

import android.text.TextUtils;

import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.model.api.collection.CollectionItem;
import com.valnezo.store.sticker.StickerKey;

import java.util.HashMap;

class CollectionAddTask extends CollectionManager.CollectionTask {
    final CollectionManager manager;
    final DTOutcomeListener listener;
    final CollectionManager.CollectionType type;
    final String key;

    CollectionAddTask(CollectionManager manager, DTOutcomeListener listener,
                      CollectionManager.CollectionType type, String key) {
        manager.super();
        this.manager = manager;
        this.listener = listener;
        this.type = type;
        this.key = key;
    }

    @Override
    public void execute() {
        // An add or delete is still pending, so this add is refused before any request is sent.
        if (manager.pendingUpdate) {
            if (listener != null) {
                listener.onFailure(-4, "CLS Concurrent modification not supported.");
            }
            return;
        }
        if (manager.collection == null) {
            if (listener != null) {
                listener.onFailure(-2, "CLS Unknown init error.");
            }
            return;
        }
        // Checked before the duplicate scan, so at 300 items the caller gets code 1 even for an
        // item already present.
        if (manager.collection.size() >= 300) {
            if (listener != null) {
                listener.onFailure(1, "Collection reached max capacity.");
            }
            return;
        }
        // Sticker keys are reduced to StickerKey.parse(key).code; other types use the key as
        // given, both for the duplicate scan and for the request.
        String newKey = key;
        if (type == CollectionManager.CollectionType.STICKER) {
            newKey = StickerKey.parse(key).code;
        }
        boolean exists = false;
        // Linear scan; an item matches only when both its type string and its code equal the
        // requested ones.
        for (CollectionItem item : manager.collection) {
            if (TextUtils.equals(item.type, type.key) && TextUtils.equals(item.getCode(), newKey)) {
                exists = true;
                break;
            }
        }
        if (exists) {
            if (listener != null) {
                listener.onFailure(2, "Already in collection.");
            }
            return;
        }

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("third_key", ValnezoCore.getUserId());
        queryParams.put("emoji_type", type.key);
        queryParams.put("emoji_data", newKey);
        queryParams.put("ssl_res", "true");
        // Captured before the request so the callback can tell whether the OpenID changed during
        // the call.
        String openId = manager.cachedOpenId;
        // Set right before sending and cleared by AddCollectionCallback on both success and
        // failure; until then add, delete, top and exists tasks are refused with -4.
        manager.pendingUpdate = true;
        ValnezoCore.getApiClient().request("/user/collect/add", queryParams,
                new AddCollectionCallback(this, CallbackThread.Current, openId));
    }

    /**
     * Called for a task that never ran because the collection fetch did not succeed in time; the
     * message gets a sync prefix.
     */
    @Override
    public void onFailure(int code, String message) {
        if (listener != null) {
            listener.onFailure(code, "CLS sync failed because of " + message);
        }
    }
}
