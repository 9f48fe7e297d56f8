/*
 * Turns a batch-package reply into DataCallback results by parsing the body into a map of
 * EmojiPackageModel. Transport failures pass through unchanged. Status 0 yields the data and its
 * expiry, and any other status becomes onFailure with the server's status and message.
 */
package com.valnezo.store.api;

import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.store.remote.Callback;
import com.valnezo.store.remote.DataCallback;
import com.valnezo.store.remote.JsonResponse2;
import com.valnezo.store.remote.error.ErrorLogger;

final class PackageBatchCallback
        implements Callback<String> {
    final DataCallback callback;

    PackageBatchCallback(DataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.callback.onFailure(errCode, errMsg);
    }

    @Override
    public void handleResponse(String responseBody) {
        JsonResponse2 response = JsonResponse2.parse(responseBody, new JsonResponse2.MapDataExtractor<>(EmojiPackageModel.arrayParser));
        // When parsing gives null, the case goes to ErrorLogger as "SDP" with the callback, and no
        // direct onSuccess or onFailure call is made here.
        if (response == null) {
            ErrorLogger.report("SDP", this.callback);
            return;
        }
        if (response.status == 0) {
            this.callback.onSuccess(response.data, response.expiresIn);
            return;
        }
        this.callback.onFailure(response.status, response.message);
    }
}
