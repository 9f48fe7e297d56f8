/*
 * Gives remote API code a shared base: requireStore fetches the signed API client from
 * StoreManager and throws IllegalStateException when the store is not loaded. fetch and post send
 * GET and POST calls through that client with a null second argument, so calling either one before
 * the store loads throws instead of sending anything.
 */
package com.valnezo.store.remote;

import android.util.Log;

import com.valnezo.service.ResponseType;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.store.SignedApiRequest;
import com.valnezo.store.StoreManager;

public class ApiBase {
    public static SignedApiRequest requireStore() {
        SignedApiRequest api = StoreManager.getApiClient();
        if (api == null) throw new IllegalStateException(
                "The ValnezoStore must be loaded before calling any remote API.");
        return api;
    }
    /**
     * Only wraps the path and parser; no request is sent here.
     */
    public <T> JsonResponse<T> newRequest(String path, ResponseType<T> parser) {
        return new JsonResponse<T>(path, parser);
    }
    public static void logResponse(ApiResponse res) {
        Log.w("ValnezoStore", "Responded " + res.getStatus() + " " + res.getMessage());
    }
    protected void fetch(String path, BaseCallback.Listener<String> callback) {
        requireStore().get(path, null, callback);
    }
    protected void post(String path, byte[] bytes, BaseCallback.Listener<String> callback) {
        requireStore().post(path, null, bytes, callback);
    }
}
