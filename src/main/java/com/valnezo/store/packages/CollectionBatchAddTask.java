/*
 * A CollectionTask that adds one pair per execute. Each run starts a CollectionAddTask for the
 * next pair. When that add succeeds, the batch enqueues itself on the manager again, so the
 * following execute takes the next pair. The batch stops at the first failure.
 */
package com.valnezo.store.packages;

import android.util.Pair;

import com.valnezo.sdk.visible.DTOutcomeListener;

import java.util.List;

/**
 * Adds the items one after another (the collection takes one change at a time); the listener
 * hears of the first failure, or of success once all are added.
 */
class CollectionBatchAddTask extends CollectionManager.CollectionTask {
    final CollectionManager manager;
    final DTOutcomeListener listener;
    final List<Pair<CollectionManager.CollectionType, String>> list;
    /**
     * This is the index of the next pair. It advances before the add runs, so a pair that fails is
     * never retried.
     */
    private int next = 0;

    CollectionBatchAddTask(CollectionManager manager, DTOutcomeListener listener,
                           List<Pair<CollectionManager.CollectionType, String>> list) {
        // The superclass is an inner class of CollectionManager, so it needs this outer instance.
        manager.super();
        this.manager = manager;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void execute() {
        // An empty list reports success on the first execute without adding anything.
        if (next >= list.size()) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        Pair<CollectionManager.CollectionType, String> pair = list.get(next++);
        new CollectionAddTask(manager, new DTOutcomeListener() {
            @Override
            public void onSuccess() {
                // The next step goes back through the manager's queue rather than calling execute
                // directly.
                CollectionManager.enqueueTask(manager, CollectionBatchAddTask.this);
            }

            @Override
            public void onFailure(int code, String message) {
                // For example, if the second of three pairs fails, the first stays added, the
                // listener hears one failure, and the third is never tried.
                CollectionBatchAddTask.this.onFailure(code, message);
            }
        }, pair.first, pair.second).execute();
    }

    @Override
    public void onFailure(int code, String message) {
        if (listener != null) {
            listener.onFailure(code, message);
        }
    }
}
