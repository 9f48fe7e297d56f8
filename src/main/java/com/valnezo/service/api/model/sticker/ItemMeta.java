/*
 * Reads image_url and display_mode from a promotion JSON object; missing fields give null and 0.
 */
package com.valnezo.service.api.model.sticker;

import org.json.JSONObject;

/**
 * How a promoted result shows: its picture and display mode.
 */
public class ItemMeta {
    public final String imageUrl;
    public final int displayMode;

    public ItemMeta(JSONObject json) {
        imageUrl = json.optString("image_url", null);
        displayMode = json.optInt("display_mode", 0);
    }

    public static ItemMeta parse(JSONObject json) {
        // A null object gives a null meta instead of throwing.
        return json == null ? null : new ItemMeta(json);
    }
}
