/*
 * Holds a callback and its creation time, and when given an identity runs the subclass's execute
 * with both, turning any exception into a call to fail.
 */
package com.valnezo.service.request;

import android.util.Log;

/**
 * A request that waits in its client's queue until the client has an identity to make it as.
 */
public abstract class PendingRequest<C> {
    /**
     * Milliseconds since the epoch at construction, fixed for the life of the request.
     */
    public final long createdAt = System.currentTimeMillis();
    protected final C callback;

    protected PendingRequest(C callback) {
        this.callback = callback;
    }

    protected abstract void execute(Identity id, C callback) throws Exception;

    /**
     * Exceptions from execute never leave run: the trace is printed and the message goes to fail,
     * which may be null and is then logged as "null".
     */
    public void run(Identity id) {
        try {
            execute(id, callback);
        } catch (Exception e) {
            e.printStackTrace();
            fail(e.getMessage());
        }
    }

    /**
     * By default only logs a warning; a subclass may override it to tell its callback.
     */
    public void fail(String message) {
        Log.w("Valnezo", "Request dropped: " + message);
    }
}
