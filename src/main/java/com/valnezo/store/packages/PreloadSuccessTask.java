/*
 * A Runnable that reads the requester from the callback's weak reference. It does nothing if the
 * requester has been collected.
 */
package com.valnezo.store.packages;

import com.valnezo.core.RequestCallback;

/**
 * Tells the page that asked (if it is still there) that its packages' promotions are cached.
 */
final class PreloadSuccessTask implements Runnable {
    final PreloadCallback callback;

    PreloadSuccessTask(PreloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestCallback listener = (RequestCallback) callback.listenerRef.get();
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
