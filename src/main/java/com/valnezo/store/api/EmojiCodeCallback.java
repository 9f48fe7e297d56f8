/*
 * HTTP listener for one code's sticker request. The raw body becomes a JsonResponse read by an
 * EmojiParser and goes to the result callback. A failure passes its code and message through
 * unchanged.
 */
package com.valnezo.store.api;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.store.parser.EmojiParser;
import com.valnezo.store.remote.JsonResponse;
import com.valnezo.store.remote.ResultCallback;

/**
 * Reads the sticker of one code for the callback.
 */
class EmojiCodeCallback extends BaseCallback.Listener {
    final EmojiApi api;
    final ResultCallback callback;

    EmojiCodeCallback(EmojiApi api, Threading.CallbackThread thread, ResultCallback callback) {
        super(thread);
        this.api = api;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object result) {
        // The result is cast to String, so a body of any other type throws ClassCastException
        // before the callback hears of it.
        callback.callSuccess(new JsonResponse((String) result, new EmojiParser()));
    }

    @Override
    public void onFailure(int code, String message) {
        callback.callFailure(code, message);
    }
}
