/*
 * Adapts a hot-words listener to the service callback: failures are forwarded right away on the
 * calling thread, while successes are posted to the main handler wrapped in a HotWordsRunnable
 * with the list.
 */
package com.valnezo.sdk;

import com.valnezo.core.service.HotWordsCallback;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.listener.HotWordsListener;

import java.util.List;

final class ApiListenerAdapter implements HotWordsCallback {

    final HotWordsListener owner;

    ApiListenerAdapter(HotWordsListener listener) {
        this.owner = listener;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        owner.onError(errorCode, message);
    }

    @Override
    public void onSuccess(final List<String> hots) {
        ExecutorUtils.mainHandler.post(new HotWordsRunnable(this, hots));
    }
}
