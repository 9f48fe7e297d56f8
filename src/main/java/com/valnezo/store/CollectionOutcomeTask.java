/*
 * A Runnable that adds one collection item through the shared CollectionManager and reports
 * through the listener. StoreManager.notifyCollectionOutcome queues it, and it runs on the
 * background looper, where handleMessage creates the manager first if it is missing.
 */
package com.valnezo.store;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.packages.CollectionManager;

final class CollectionOutcomeTask implements Runnable {
    final CollectionManager.CollectionType collection;
    final String collectionId;
    final DTOutcomeListener listener;

    CollectionOutcomeTask(CollectionManager.CollectionType collection, String collectionId, DTOutcomeListener listener) {
        this.collection = collection;
        this.collectionId = collectionId;
        this.listener = listener;
    }

    @Override
    public void run() {
        StoreManager.instance.collectionManager.addCollectionItem(collection, collectionId, listener);
    }
}
