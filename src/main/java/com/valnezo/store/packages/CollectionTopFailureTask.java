/*
 * A Runnable that reaches through its CollectionTopCallback to that callback's owner, for both the
 * caller's listener and the manager.
 */
package com.valnezo.store.packages;

/**
 * Tells the caller a move to the top failed and ends the pending update.
 */
class CollectionTopFailureTask implements Runnable {
    final CollectionTopCallback owner;
    final int code;
    final String message;

    CollectionTopFailureTask(CollectionTopCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (owner.owner.listener != null) {
            // The message is prefixed so the caller can tell this failure is from a move to the
            // top.
            owner.owner.listener.onFailure(code, "CLS move to top failed because of " + message);
        }
        // The flag is cleared even when there is no listener, and only after notifying it.
        owner.owner.manager.pendingUpdate = false;
    }
}
