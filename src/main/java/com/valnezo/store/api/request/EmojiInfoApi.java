/*
 * Looks up the package of one sticker code. The response's "data" object is parsed into an
 * EmojiPackageModel, and a failure reaches the callback with its code and message unchanged.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.store.remote.ApiBase;
import com.valnezo.store.remote.JsonResponse;
import com.valnezo.store.remote.ResultCallback;

/**
 * Asks the store server which package a sticker code belongs to.
 */
public class EmojiInfoApi extends ApiBase {
    public void fetchEmojiInfo(String code, ResultCallback<EmojiPackageModel> callback) {
        fetch("/emoji/info/" + code, new BaseCallback.Listener<String>(Threading.CallbackThread.Current) {
            @Override
            protected void onSuccess(String data) {
                // The lambda adapts EmojiPackageModel.objectParser to the field converter that
                // JsonResponse calls with the whole object and the key "data".
                callback.callSuccess(new JsonResponse<EmojiPackageModel>(data,
                        (json, key) -> EmojiPackageModel.objectParser.constructObjectFromJSONObject(json, key)));
            }

            @Override
            public void onFailure(int code, String message) {
                callback.callFailure(code, message);
            }
        });
    }
}
