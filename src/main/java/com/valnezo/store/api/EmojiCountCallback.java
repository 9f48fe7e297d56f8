/*
 * Delivers the reply to an emoji-count request to a ResultCallback on the thread captured at
 * construction. Failures pass code and message through, and successes wrap the body in a
 * JsonResponse parsed with EmojiCountParser.
 */
package com.valnezo.store.api;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.store.remote.JsonResponse;
import com.valnezo.store.remote.ResultCallback;
import com.valnezo.store.parser.EmojiCountParser;

class EmojiCountCallback
extends BaseCallback.Listener {
    final EmojiCountApi api;
    final ResultCallback callback;

    EmojiCountCallback(EmojiCountApi emojiCountApi, Threading.CallbackThread callbackThread, ResultCallback resultCallback) {
        super(callbackThread);
        this.api = emojiCountApi;
        this.callback = resultCallback;
    }

    @Override
    public void onFailure(int code, String message) {
        this.callback.callFailure(code, message);
    }

    @Override
    protected void onSuccess(Object result) {
        this.handleResponse((String) result);
    }

    protected void handleResponse(String responseBody) {
        JsonResponse jsonResponse = new JsonResponse(responseBody, new EmojiCountParser());
        // No status check happens here; the whole JsonResponse goes to callSuccess whatever its
        // code, and the caller must inspect it.
        this.callback.callSuccess(jsonResponse);
    }
}
