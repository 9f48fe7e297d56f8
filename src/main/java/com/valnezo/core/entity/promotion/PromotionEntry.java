/*
 * Cache record for one promotion code. CacheStore rebuilds it through FACTORY and stores what
 * toJson writes under the keys type, link, image_id and saved_at.
 */
package com.valnezo.core.entity.promotion;

import com.valnezo.core.cache.CacheStore;
import com.valnezo.core.model.JsonWritable;

import org.json.JSONObject;

/**
 * A promotion code's answer as cached: kind 1 a link, kind 3 an image id, 0 none; savedAt is
 * when it was fetched.
 */
public class PromotionEntry implements JsonWritable {
    /**
     * Points CacheStore at the JSON constructor.
     */
    public static final CacheStore.Factory<PromotionEntry> FACTORY = PromotionEntry::new;
    public int kind;
    public ItemLink link;
    public String imageId;
    public long savedAt;

    public PromotionEntry() {
        savedAt = System.currentTimeMillis();
    }

    public PromotionEntry(JSONObject json) {
        kind = json.optInt("type", 0);
        JSONObject linkJson = json.optJSONObject("link");
        link = linkJson == null ? null : new ItemLink(linkJson);
        imageId = json.optString("image_id", null);
        // A record read without saved_at is treated as just fetched, taking the time of parsing.
        savedAt = json.optLong("saved_at", System.currentTimeMillis());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", kind);
            // link is written only when set, and putOpt leaves out a null imageId, so reading the
            // record back restores the same nulls.
            if (link != null) {
                json.put("link", link.toJson());
            }
            json.putOpt("image_id", imageId);
            json.put("saved_at", savedAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
