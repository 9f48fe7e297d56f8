/*
 * Built with a failure's code and message. It either retries the pending packages or reports the
 * failure.
 */
package com.valnezo.store.packages;

import com.valnezo.core.RequestCallback;

/**
 * Asks again, each time waiting twice as long, while the page that asked is still there; past a
 * minute it is told of the failure.
 */
final class PreloadRetryTask implements Runnable {
    final PreloadCallback callback;
    final int code;
    final String message;

    PreloadRetryTask(PreloadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // If the requester has been collected, the task stops silently, with neither a retry nor a
        // report.
        RequestCallback listener = (RequestCallback) callback.listenerRef.get();
        if (listener == null) {
            return;
        }
        // For example, 32000 ms gives a retry at 64000. If that attempt fails too, 64000 ≥ 60000
        // and the failure is reported.
        if (callback.timeoutMs >= 60000) {
            listener.onFailure(code, message);
        } else {
            // The retry reuses the same pending packages and weak reference.
            EmojiPackageCache.fetchPackages(callback.pendingPackages, callback.listenerRef, callback.timeoutMs * 2);
        }
    }
}
