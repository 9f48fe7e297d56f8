/*
 * Turns the string reply to a category request into DataCallback results. Transport failures pass
 * straight through. A parsed body with status 0 yields its data and expiry, and any other status
 * is reported as a failure carrying the server's message.
 */
package com.valnezo.store.api;

import com.valnezo.store.model.emoji.EmojiCategory;
import com.valnezo.store.remote.Callback;
import com.valnezo.store.remote.DataCallback;
import com.valnezo.store.remote.JsonResponse2;
import com.valnezo.store.remote.error.ErrorLogger;

final class CategoryCallback
        implements Callback<String> {
    final DataCallback callback;

    CategoryCallback(DataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.callback.onFailure(errCode, errMsg);
    }

    @Override
    public void handleResponse(String responseBody) {
        JsonResponse2 response = JsonResponse2.parse(responseBody, new JsonResponse2.MapDataExtractor<>(EmojiCategory.arrayParser));
        // When parsing gives null, the case goes to ErrorLogger under "CDC" with the callback, and
        // this method makes no direct onSuccess or onFailure call.
        if (response == null) {
            ErrorLogger.report("CDC", this.callback);
            return;
        }
        if (response.status == 0) {
            this.callback.onSuccess(response.data, response.expiresIn);
            return;
        }
        this.callback.onFailure(response.status, response.message);
    }
}
