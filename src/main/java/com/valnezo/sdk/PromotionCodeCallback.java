/*
 * Handles the response to a promotion-code request. It parses the JSON body and reports a nonzero
 * status as a failure. Otherwise it builds a PromotionEntry from the first element of data, stamps
 * it, stores it in the cache under key, and only then passes it to the ResponseCallback. Transport
 * failures go straight to the callback.
 */
package com.valnezo.sdk;

import com.valnezo.core.cache.CacheStore;
import com.valnezo.core.entity.promotion.PromotionEntry;
import com.valnezo.core.service.ResponseCallback;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Caches the promotion of a code under its key and hands it on.
 */
class PromotionCodeCallback extends BaseCallback.Listener {
    final ResponseCallback callback;
    final CacheStore<PromotionEntry> cache;
    final String key;

    PromotionCodeCallback(Threading.CallbackThread thread, ResponseCallback callback, CacheStore<PromotionEntry> cache, String key) {
        super(thread);
        this.callback = callback;
        this.cache = cache;
        this.key = key;
    }

    @Override
    protected void onSuccess(Object data) {
        try {
            JSONObject json = new JSONObject((String) data);
            // A missing status reads as -1, so it takes the failure path like any nonzero value.
            int status = json.optInt("status", -1);
            if (status != 0) {
                callback.fail(status, json.optString("msg"));
                return;
            }
            JSONArray array = json.optJSONArray("data");
            // A missing or empty data array still succeeds, with a default PromotionEntry that is
            // cached like any other.
            JSONObject first = array == null ? null : array.optJSONObject(0);
            PromotionEntry entry = first == null ? new PromotionEntry() : new PromotionEntry(first);
            // The store time is recorded in epoch milliseconds before the entry is cached.
            entry.savedAt = System.currentTimeMillis();
            cache.put(key, entry);
            callback.success(entry);
        } catch (Exception e) {
            callback.fail(400, "Promotion response not understandable.");
        }
    }

    @Override
    public void onFailure(int code, String message) {
        callback.fail(code, message);
    }
}
