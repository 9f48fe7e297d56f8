/*
 * A Runnable that adds one collection entry through the list-based addCollectionItems of the
 * shared CollectionManager. StoreManager.notifyBatchOutcome queues it as message 202, and it runs
 * on the background looper after handleMessage has made sure the collection manager exists.
 */
package com.valnezo.store;

import android.util.Pair;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.packages.CollectionManager;

import java.util.ArrayList;
import java.util.List;

final class CollectionBatchTask implements Runnable {
    final CollectionManager.CollectionType collection;
    final String collectionId;
    final DTOutcomeListener listener;

    CollectionBatchTask(CollectionManager.CollectionType collection, String collectionId, DTOutcomeListener listener) {
        this.collection = collection;
        this.collectionId = collectionId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A one-element list holding the single type and id pair, so the list-taking call can be
        // reused for one entry.
        List<Pair<CollectionManager.CollectionType, String>> list = new ArrayList<>(1);
        list.add(new Pair<CollectionManager.CollectionType, String>(collection, collectionId));

        StoreManager.instance.collectionManager.addCollectionItems(list, listener);
    }
}
