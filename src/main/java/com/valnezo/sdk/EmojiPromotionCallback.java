/*
 * On status 0, reads a link object for each requested code from data. Each result is cached with
 * the current time, and found links are added to the shared results map before it goes to the
 * listener. A bad status, unparseable text and request failures all go to the ListCallback's
 * onFailure.
 */
package com.valnezo.sdk;

import com.valnezo.core.cache.CacheStore;
import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.core.entity.sticker.StickerMetadata;
import com.valnezo.core.model.JsonWritable;
import com.valnezo.core.service.ListCallback;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds the fetched sticker promotions to the ones answered from cache, caches them (a code
 * without one is cached as none) and hands all to the listener.
 */
class EmojiPromotionCallback extends BaseCallback.Listener {
    final HashMap<String, JsonWritable> results;
    final CacheStore<StickerMetadata> cache;
    final ArrayList<String> codes;
    final ListCallback listener;

    EmojiPromotionCallback(Threading.CallbackThread thread, HashMap<String, JsonWritable> results,
                           CacheStore<StickerMetadata> cache, ArrayList<String> codes, ListCallback listener) {
        super(thread);
        this.results = results;
        this.cache = cache;
        this.codes = codes;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(Object data) {
        try {
            JSONObject json = new JSONObject((String) data);
            int status = json.optInt("status", -1);
            if (status != 0) {
                // The server's status and msg become the failure code and message.
                listener.onFailure(status, json.optString("msg"));
                return;
            }
            JSONObject links = json.optJSONObject("data");
            long now = System.currentTimeMillis();
            for (String code : codes) {
                JSONObject linkJson = links == null ? null : links.optJSONObject(code);
                ItemLink link = linkJson == null ? null : new ItemLink(linkJson);
                // Every requested code is cached with the same timestamp; absent codes get a null
                // link.
                cache.put(code, new StickerMetadata(link, now));
                if (link != null) {
                    // Only found links are added, so results keeps its earlier entries and gains
                    // these.
                    results.put(code, link);
                }
            }
            listener.onResult(results);
        } catch (Exception e) {
            // Any exception here, including one thrown by the listener's onResult, is reported as
            // code 400.
            listener.onFailure(400, "Sticker promotions not understandable.");
        }
    }

    @Override
    public void onFailure(int code, String message) {
        listener.onFailure(code, message);
    }
}
