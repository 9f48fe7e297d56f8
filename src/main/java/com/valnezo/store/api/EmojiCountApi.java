/*
 * Sends one request to the "/emoji/new/count" path and hands the answer to an EmojiCountCallback
 * bound to the Current callback thread.
 */
package com.valnezo.store.api;

import com.valnezo.core.thread.Threading;
import com.valnezo.store.remote.ApiBase;
import com.valnezo.store.remote.ResultCallback;
import com.valnezo.store.remote.model.EmojiCountInfo;

/**
 * Asks the store server how many stickers are new.
 */
public class EmojiCountApi extends ApiBase {
    public void request(ResultCallback<EmojiCountInfo> callback) {
        fetch("/emoji/new/count", new EmojiCountCallback(this, Threading.CallbackThread.Current, callback));
    }
}
