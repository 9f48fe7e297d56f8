/*
 * Routes a request's success data or failure code to abstract handlers. Each call runs through the
 * CallbackThread chosen at construction. callSuccess and callFailure are the entry points, and
 * onSuccess and onFailure are what subclasses override.
 */
package com.valnezo.core.service.http;

import com.valnezo.core.thread.Threading;

/**
 * Callbacks of an HTTP request, delivered on the thread the callback was made for.
 */
public abstract class BaseCallback<T> {
    private final Threading.CallbackThread thread;

    protected BaseCallback(Threading.CallbackThread thread) {
        // A null thread falls back to Current, so the callbacks then run on whichever thread calls
        // callSuccess or callFailure.
        this.thread = thread == null ? Threading.CallbackThread.Current : thread;
    }

    protected abstract void onSuccess(T data);

    public abstract void onFailure(int code, String message);

    public void callSuccess(T data) {
        thread.run(() -> onSuccess(data));
    }

    public void callSuccess() {
        callSuccess(null);
    }

    public void callFailure(int code, String message) {
        thread.run(() -> onFailure(code, message));
    }

    public abstract static class Listener<T> extends BaseCallback<T> {
        protected Listener(Threading.CallbackThread thread) {
            super(thread);
        }
    }
}
