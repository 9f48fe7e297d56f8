/*
 * Reads a GIF's fields from a content object. An absent string gives null, except mainUrl, and an
 * absent or non-numeric size gives 0.
 */
package com.valnezo.store.model.entity.collection;

import org.json.JSONObject;

/**
 * A collected GIF: its id, text, pictures (main, preferred, fallback, thumbnail) and sizes.
 */
public class GifContent {
    public final String id;
    public final String text;
    public final String url;
    public final String mainUrl;
    public final String preferredUrl;
    public final String fallbackUrl;
    public final String thumbUrl;
    public final String source;
    public final String animated;
    public final int width;
    public final int height;
    public final int thumbWidth;
    public final int thumbHeight;

    public GifContent(JSONObject json) {
        id = json.optString("id", null);
        text = json.optString("text", null);
        url = json.optString("url", null);
        // With no "main_url" key, mainUrl repeats url.
        mainUrl = json.optString("main_url", url);
        preferredUrl = json.optString("preferred_url", null);
        fallbackUrl = json.optString("fallback_url", null);
        thumbUrl = json.optString("thumb_url", null);
        source = json.optString("source", null);
        animated = json.optString("animated", null);
        // Zero means the size is unknown rather than measured, for both the picture and the
        // thumbnail.
        width = json.optInt("width", 0);
        height = json.optInt("height", 0);
        thumbWidth = json.optInt("thumb_width", 0);
        thumbHeight = json.optInt("thumb_height", 0);
    }
}
