/*
 * Cache record of a sticker's promotion link and its fetch time. FACTORY reads it back and toJson
 * writes it.
 */
package com.valnezo.core.entity.sticker;

import com.valnezo.core.cache.CacheStore;
import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.core.model.JsonWritable;

import org.json.JSONObject;

public class StickerMetadata extends StickerMetadataEntry implements JsonWritable {
    /**
     * A missing saved_at reads as 0, and a missing link reads as null.
     */
    public static final CacheStore.Factory<StickerMetadata> FACTORY = json -> {
        JSONObject link = json.optJSONObject("link");
        return new StickerMetadata(link == null ? null : new ItemLink(link), json.optLong("saved_at", 0L));
    };

    public StickerMetadata(ItemLink link, long savedAt) {
        super(link, savedAt);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // value is the inherited field. A null link is left out, and FACTORY turns the absent
            // key back into null.
            if (value != null) {
                json.put("link", value.toJson());
            }
            json.put("saved_at", savedAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
