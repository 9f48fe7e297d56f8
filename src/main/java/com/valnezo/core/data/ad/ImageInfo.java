/*
 * Parses an image's url and size. Width and height are 0 when absent.
 */
package com.valnezo.core.data.ad;

import org.json.JSONObject;

public class ImageInfo {
    public final String url;
    public final int width;
    public final int height;

    public ImageInfo(JSONObject json) {
        url = json.optString("url", null);
        width = json.optInt("width", 0);
        height = json.optInt("height", 0);
    }

    /**
     * A null object gives null here instead of an exception from the constructor.
     */
    public static ImageInfo parse(JSONObject json) {
        return json == null ? null : new ImageInfo(json);
    }
}
