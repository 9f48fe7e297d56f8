/*
 * Reads one sticker from a JSON object into six string fields, and lets the caller read them back
 * or change most of them. packageId and mainImage have no setters, so only fromJson sets them.
 */
package com.valnezo.store.remote.model;

import org.json.JSONObject;

/**
 * A sticker as the store server describes it.
 */
public class Emoji2 {
    private String guid;
    private String packageId;
    private String emoCode;
    private String emoText;
    private String thumbnail;
    private String mainImage;

    /**
     * A null object gives a null sticker, not an empty one. Each absent key leaves its field null
     * rather than empty, and a number value is read as its text.
     */
    public static Emoji2 fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Emoji2 emoji = new Emoji2();
        emoji.guid = json.optString("guid", null);
        emoji.packageId = json.optString("package_id", null);
        emoji.emoCode = json.optString("emo_code", null);
        emoji.emoText = json.optString("emo_text", null);
        emoji.thumbnail = json.optString("thumbnail", null);
        emoji.mainImage = json.optString("main_image", null);
        return emoji;
    }

    /** The sticker's id, its guid. */
    public String getId() {
        return guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPackageId() {
        return packageId;
    }

    /** The sticker's text, its emoText. */
    public String getText() {
        return emoText;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMainImage() {
        return mainImage;
    }
}
