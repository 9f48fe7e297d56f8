/*
 * Applies a move-to-front reply to the manager's local collection. When the OpenID is unchanged
 * and the status is 0, every item matching a requested pair is taken out and put back at the
 * front. The listener hears success or failure. In every branch the pending flag is cleared and
 * the manager notifies its listeners.
 */
package com.valnezo.store.packages;

import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.store.model.api.collection.CollectionItem;
import com.valnezo.store.remote.StatusResponse;

import java.util.Iterator;
import java.util.LinkedList;

class CollectionTopResultTask implements Runnable {
    final CollectionTopCallback owner;
    final StatusResponse<String> result;

    CollectionTopResultTask(CollectionTopCallback owner, StatusResponse<String> result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Apply the result only if the OpenID hasn't changed while waiting for the response.
        if (TextUtils.equals(owner.openId, owner.owner.manager.cachedOpenId)) {
            // Only status is checked; result.data is not read here.
            if (result.status == 0) {
                LinkedList<CollectionItem> removed = new LinkedList<>();
                // Walking the pairs backwards and then pushing each removed item to the front
                // keeps the request order: for pairs [A, B], removed becomes [B, A], and
                // addFirst(B) then addFirst(A) leaves A, B at the front.
                for (int i = owner.list.size() - 1; i >= 0; i--) {
                    Pair<CollectionManager.CollectionType, String> pair = owner.list.get(i);
                    Iterator<CollectionItem> iterator = owner.owner.manager.collection.iterator();
                    // Every item matching the pair is removed, so duplicates of one type and code
                    // all move; a pair with no match adds nothing.
                    while (iterator.hasNext()) {
                        CollectionItem item = iterator.next();
                        if (TextUtils.equals(pair.first.key, item.type)
                                && TextUtils.equals(pair.second, item.getCode())) {
                            removed.add(item);
                            iterator.remove();
                        }
                    }
                    // The list is saved once per pair while the items are still out of it, then
                    // again after they are put back.
                    owner.owner.manager.saveCollectionList();
                }
                // Saved again once the moved items are back at the front.
                for (CollectionItem item : removed) {
                    owner.owner.manager.collection.addFirst(item);
                }
                owner.owner.manager.saveCollectionList();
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
