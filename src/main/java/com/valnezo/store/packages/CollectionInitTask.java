/*
 * Hands a snapshot of the loaded collection to an update listener, or reports that loading failed.
 */
package com.valnezo.store.packages;

import com.valnezo.core.thread.ExecutorUtils;

import java.util.ArrayList;

class CollectionInitTask extends CollectionManager.CollectionTask {
    final CollectionManager manager;
    final CollectionManager.UpdateListener listener;
    final CollectionManager.InitFailureListener initListener;

    CollectionInitTask(CollectionManager manager, CollectionManager.UpdateListener listener,
                       CollectionManager.InitFailureListener initListener) {
        manager.super();
        this.manager = manager;
        this.listener = listener;
        this.initListener = initListener;
    }

    @Override
    public void execute() {
        ExecutorUtils.execute(() -> {
            // A new ArrayList copy is passed, so later changes to the manager's list don't show in
            // it; null means the collection was never loaded.
            listener.update(manager.collection != null ? new ArrayList<>(manager.collection) : null);
        });
    }

    @Override
    public void onFailure(int code, String message) {
        // Both listeners run through ExecutorUtils.execute and are called without a null check, so
        // both must be set.
        ExecutorUtils.execute(initListener::onCollectionInitFailure);
    }
}
