/*
 * Reads a sticker's fields from a content object. Each absent key gives null, except text, which
 * has a fallback.
 */
package com.valnezo.store.model.entity.collection;

import org.json.JSONObject;

/**
 * A collected sticker: its ids, code, text and picture.
 */
public class EmojiContent {
    public final String guid;
    public final String emoCode;
    public final String emoText;
    public final String packageId;
    public final String text;
    public final String url;

    public EmojiContent(JSONObject json) {
        guid = json.optString("guid", null);
        emoCode = json.optString("emo_code", null);
        emoText = json.optString("emo_text", null);
        packageId = json.optString("package_id", null);
        // When there is no "text" key, text takes emo_text, which can itself be null.
        text = json.optString("text", emoText);
        url = json.optString("url", null);
    }
}
