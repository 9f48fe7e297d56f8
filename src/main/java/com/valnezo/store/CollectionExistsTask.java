/*
 * A Runnable that asks the shared CollectionManager whether a collection entry exists and passes
 * the callback through unchanged. StoreManager.notifyCollectionExists queues it, and it runs on
 * the background looper after handleMessage has created the manager if needed.
 */
package com.valnezo.store;

import com.valnezo.store.packages.CollectionManager;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

final class CollectionExistsTask implements Runnable {
    final CollectionManager.CollectionType collection;
    final String collectionId;
    final CollectionExistsCallback existsCallback;

    CollectionExistsTask(CollectionManager.CollectionType collection, String collectionId, CollectionExistsCallback existsCallback) {
        this.collection = collection;
        this.collectionId = collectionId;
        this.existsCallback = existsCallback;
    }

    @Override
    public void run() {
        StoreManager.instance.collectionManager.checkCollectionExists(collection, collectionId, existsCallback);
    }
}
