/*
 * HTTP listener for a request about several codes. The raw body becomes a ParsedResponse read by
 * an EmojiParser, and failures pass through unchanged.
 */
package com.valnezo.store.api;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.store.parser.EmojiParser;
import com.valnezo.store.remote.ErrorCodeCallback;
import com.valnezo.store.remote.ParsedResponse;

/**
 * Reads the stickers of a list of codes for the callback.
 */
class EmojiCodesCallback extends BaseCallback.Listener {
    final EmojiApi api;
    final ErrorCodeCallback callback;

    EmojiCodesCallback(EmojiApi api, Threading.CallbackThread thread, ErrorCodeCallback callback) {
        super(thread);
        this.api = api;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object result) {
        // ParsedResponse also accepts an array under "data", which gives a list with one parsed
        // sticker per element.
        callback.callSuccess(new ParsedResponse((String) result, new EmojiParser()));
    }

    @Override
    public void onFailure(int code, String message) {
        callback.callFailure(code, message);
    }
}
