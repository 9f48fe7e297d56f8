/*
 * Copies one result object onto public fields: strings default to null and numbers to 0 when
 * absent. Nested action, meta and image_info go to their own parsers, and link is built only when
 * present. parseArray converts a whole array while keeping its length, and measure reports width
 * and height through Measurable.
 */
package com.valnezo.core.service.model.frame;

import com.valnezo.common.api.response.promotion.ActionData;
import com.valnezo.core.data.ad.ImageInfo;
import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.service.api.model.sticker.ItemMeta;
import com.valnezo.service.common.Measurable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One result of a GIF search, trending list or association: type 0/1 a GIF or sticker, 2 a
 * promoted item (meta), 3 a promotion picture; with its pictures, titles, link and the fields
 * its clicks and openings are reported with.
 */
public class FrameData implements Measurable {
    public String id;
    public int type;
    public String url;
    public String imageUrl;
    public String thumbUrl;
    public String previewUrl;
    public String coverUrl;
    public String fallbackUrl;
    public String fallbackImage;
    public String fallbackImageUrl;
    public String primaryImage;
    public String primaryImageUrl;
    public String secondaryImage;
    public String secondaryImageUrl;
    public String image;
    public String title;
    public String subtitle;
    public String flag;
    public String itemId;
    public String sourceType;
    public String trackingId;
    public String extra;
    public String badge;
    public String kind;
    public String rank;
    public String weight;
    public String track;
    public String expose;
    public String trackable;
    public int count;
    public int width;
    public int height;
    public ActionData action;
    public ItemLink link;
    public ItemMeta meta;
    public ImageInfo imageInfo;

    public FrameData(JSONObject json) {
        // The null fallback leaves a missing field null rather than the empty string
        // optString(key) would give, so callers can test for absence.
        id = json.optString("id", null);
        // A missing type reads as 0, the same as a type 0 result.
        type = json.optInt("type", 0);
        url = json.optString("url", null);
        imageUrl = json.optString("image_url", null);
        thumbUrl = json.optString("thumb_url", null);
        previewUrl = json.optString("preview_url", null);
        coverUrl = json.optString("cover_url", null);
        fallbackUrl = json.optString("fallback_url", null);
        fallbackImage = json.optString("fallback_image", null);
        fallbackImageUrl = json.optString("fallback_image_url", null);
        primaryImage = json.optString("primary_image", null);
        primaryImageUrl = json.optString("primary_image_url", null);
        secondaryImage = json.optString("secondary_image", null);
        secondaryImageUrl = json.optString("secondary_image_url", null);
        image = json.optString("image", null);
        title = json.optString("title", null);
        subtitle = json.optString("subtitle", null);
        flag = json.optString("flag", null);
        itemId = json.optString("item_id", null);
        sourceType = json.optString("source_type", null);
        trackingId = json.optString("tracking_id", null);
        extra = json.optString("extra", null);
        badge = json.optString("badge", null);
        kind = json.optString("kind", null);
        // rank and weight stay strings as sent; no number parsing happens.
        rank = json.optString("rank", null);
        weight = json.optString("weight", null);
        track = json.optString("track", null);
        expose = json.optString("expose", null);
        trackable = json.optString("trackable", null);
        // A missing width or height reads as 0, and measure passes it on unchanged.
        count = json.optInt("count", 0);
        width = json.optInt("width", 0);
        height = json.optInt("height", 0);
        // Gets null when the key holds no object; meta and image_info below follow the same
        // pattern.
        action = ActionData.parse(json.optJSONObject("action"));
        JSONObject linkJson = json.optJSONObject("link");
        // Unlike the fields around it, link is checked here: with no object, no ItemLink is built
        // and the field stays null.
        link = linkJson == null ? null : new ItemLink(linkJson);
        meta = ItemMeta.parse(json.optJSONObject("meta"));
        imageInfo = ImageInfo.parse(json.optJSONObject("image_info"));
    }

    /** The results in the "data" array of a response. */
    public static FrameData[] parseArray(JSONArray array) {
        // A null array gives an empty array rather than null, so callers can loop without a check.
        if (array == null) {
            return new FrameData[0];
        }
        FrameData[] frames = new FrameData[array.length()];
        for (int i = 0; i < frames.length; i++) {
            JSONObject json = array.optJSONObject(i);
            // Entries that aren't objects stay as null slots, keeping positions aligned. For
            // example, [{...}, 5] gives a length-2 array whose second element is null.
            frames[i] = json == null ? null : new FrameData(json);
        }
        return frames;
    }

    @Override
    public void measure(int[] size) {
        size[0] = width;
        size[1] = height;
    }
}
