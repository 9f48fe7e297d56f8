/*
 * Scheduled after a failed fetch; calls CollectionManager.enqueueTask with null for the same
 * manager.
 */
package com.valnezo.store.packages;

class RetryFailureTask implements Runnable {
    final FetchFailureTask parent;

    RetryFailureTask(FetchFailureTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        CollectionManager.enqueueTask(parent.owner.owner.manager, null);
    }
}
