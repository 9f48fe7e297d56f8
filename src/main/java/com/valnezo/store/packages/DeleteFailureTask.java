/*
 * A Runnable that goes through its DeleteCollectionCallback to that callback's owner's listener
 * and manager.
 */
package com.valnezo.store.packages;

/**
 * Tells the caller a delete failed and ends the pending update.
 */
class DeleteFailureTask implements Runnable {
    final DeleteCollectionCallback owner;
    final int code;
    final String message;

    DeleteFailureTask(DeleteCollectionCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (owner.owner.listener != null) {
            // The message is prefixed so the caller knows the failure came from a delete.
            owner.owner.listener.onFailure(code, "CLS delete failed because of " + message);
        }
        // The flag is cleared whether or not a listener exists, and after it is told.
        owner.owner.manager.pendingUpdate = false;
    }
}
