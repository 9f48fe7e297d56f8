/*
 * Applies a batch delete reply to the manager's local collection. With an unchanged OpenID, status
 * 0 and data equal to the string "true", every item matching a requested type and code is removed;
 * otherwise the listener gets -3 or 500. In every case the pending flag is cleared and the manager
 * notifies its listeners.
 */
package com.valnezo.store.packages;

import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.store.model.api.collection.CollectionItem;
import com.valnezo.store.remote.StatusResponse;

import java.util.Iterator;

class DeleteResultTask implements Runnable {
    final DeleteCollectionCallback owner;
    final StatusResponse<String> result;

    DeleteResultTask(DeleteCollectionCallback owner, StatusResponse<String> result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Apply the result only if the OpenID hasn't changed while waiting for the response.
        if (TextUtils.equals(owner.openId, owner.owner.manager.cachedOpenId)) {
            // Status 0 alone is not enough: data of "false" or null is reported as code 500 and
            // nothing is removed.
            if (result.status == 0 && TextUtils.equals("true", result.data)) {
                for (Pair<CollectionManager.CollectionType, String> pair : owner.list) {
                    Iterator<CollectionItem> iterator = owner.owner.manager.collection.iterator();
                    // Each pair removes all matching items, and the list is saved after each pair,
                    // so n pairs mean n saves.
                    while (iterator.hasNext()) {
                        CollectionItem item = iterator.next();
                        if (TextUtils.equals(pair.first.key, item.type)
                                && TextUtils.equals(pair.second, item.getCode())) {
                            iterator.remove();
                        }
                    }
                    owner.owner.manager.saveCollectionList();
                }
                if (owner.owner.listener != null) {
                    owner.owner.listener.onSuccess();
                }
            } else {
                if (owner.owner.listener != null) {
                    owner.owner.listener.onFailure(500, "CLS Server returned error response.");
                }
            }
        } else {
            if (owner.owner.listener != null) {
                owner.owner.listener.onFailure(-3, "CLS OpenID changed while waiting for response.");
            }
        }
        owner.owner.manager.pendingUpdate = false;
        owner.owner.manager.notifyListeners();
    }
}
