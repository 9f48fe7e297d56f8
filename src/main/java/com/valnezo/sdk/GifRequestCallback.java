/*
 * Posts the stored request to ValnezoCore's handler when the keyword is in the white list.
 * Otherwise it reports code 403 to the listener and never runs the request.
 */
package com.valnezo.sdk;

import com.valnezo.core.service.KeywordCallback;
import com.valnezo.service.ResultListener;

/**
 * Runs a search only for a keyword in the app's white list.
 */
class GifRequestCallback implements KeywordCallback {
    final Runnable request;
    final ResultListener listener;

    GifRequestCallback(Runnable request, ResultListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean inWhiteList) {
        if (inWhiteList) {
            ValnezoCore.INSTANCE.handler.post(request);
        } else {
            listener.onError(403, "Keyword not in white list.");
        }
    }
}
