/*
 * Parses a promotion's sticker decoration from JSON into final fields.
 */
package com.valnezo.core.model.promotion;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * How a promotion decorates a sticker: a caption and its colours, and a picture above and below.
 */
public class AdDetail {
    public final String caption;
    public final Integer captionTextColor;
    public final Integer captionBackgroundColor;
    public final String[] images = new String[2];

    public AdDetail(JSONObject json) {
        caption = json.optString("caption", null);
        // has decides presence, so an absent colour stays null. A present but non-numeric colour
        // reads as 0.
        captionTextColor = json.has("caption_text_color") ? json.optInt("caption_text_color") : null;
        captionBackgroundColor = json.has("caption_background_color") ? json.optInt("caption_background_color") : null;
        JSONArray array = json.optJSONArray("images");
        // At most two images are read. A null or missing element leaves its slot null, and without
        // an images array both slots stay null.
        for (int i = 0; array != null && i < 2; i++) {
            images[i] = array.isNull(i) ? null : array.optString(i, null);
        }
    }
}
