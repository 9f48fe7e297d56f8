/*
 * Parses a popup promotion from its JSON once, into final fields, with defaults for absent keys.
 */
package com.valnezo.core.api.model.item;

import com.valnezo.common.api.response.promotion.ActionData;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A popup promotion: its picture, how it shows (fullscreen or at a width:height ratio), how long
 * (ms, 0 for until closed) and what a click on it does.
 */
public class PopupAd implements Serializable {
    public final String imageUrl;
    public final String displayMode;
    public final int ratioWidth;
    public final int ratioHeight;
    public final long duration;
    public final ActionData action;

    public PopupAd(JSONObject json) {
        imageUrl = json.optString("image_url", null);
        displayMode = json.optString("display_mode", null);
        // An absent or non-numeric ratio side defaults to 1, so a popup with no ratio keys gets
        // 1:1.
        ratioWidth = json.optInt("ratio_width", 1);
        ratioHeight = json.optInt("ratio_height", 1);
        duration = json.optLong("duration", 0L);
        // optJSONObject gives null when the key is absent or not an object, and that null is what
        // ActionData.parse receives.
        action = ActionData.parse(json.optJSONObject("action"));
    }
}
