/*
 * Scheduled after an error status; calls CollectionManager.enqueueTask with null for the same
 * manager.
 */
package com.valnezo.store.packages;

class RetryFetchTask implements Runnable {
    final FetchResultTask parent;

    RetryFetchTask(FetchResultTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        CollectionManager.enqueueTask(parent.owner.owner.manager, null);
    }
}
