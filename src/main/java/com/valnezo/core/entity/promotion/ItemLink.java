/*
 * Holds one promotion link, either parsed from JSON or built empty, and keeps the source JSON so
 * that toJson writes it back. isAvailable checks the expiry and, for an app action with neither a
 * deep link nor a download url, whether that app can be launched here. prepare uses that same
 * check to clear the action. All fields are public and mutable.
 */
package com.valnezo.core.entity.promotion;

import android.content.Context;

import com.valnezo.common.api.response.promotion.ActionData;
import com.valnezo.core.model.JsonWritable;
import com.valnezo.core.model.promotion.AdDetail;
import com.valnezo.util.JsonObjectBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A promotion linked to a sticker, GIF, banner or keyword: its picture (data), titles, the
 * action a click runs, the ids its openings and clicks are reported under, and until when it may
 * show (expiresAt) and until when a shown one is reused without asking again (refreshAt).
 */
public class ItemLink implements JsonWritable {
    public String id;
    public String keyword;
    public String actionId;
    public String trackingId;
    public String data;
    public String iconUrl;
    /**
     * Always two slots. Both constructors fill them with empty text rather than null.
     */
    public final String[] titles = new String[2];
    /**
     * A colour is null where the array is absent or holds null at that index, so callers can tell
     * an unset colour from colour 0.
     */
    public final Integer[] titleColors = new Integer[2];
    public ActionData action;
    public AdDetail adDetail;
    public long expiresAt;
    public long refreshAt;
    /**
     * The object this link was parsed from. It is null for a link built with the no-arg
     * constructor.
     */
    private JSONObject json;

    public ItemLink() {
        titles[0] = "";
        titles[1] = "";
    }

    public ItemLink(JSONObject json) {
        this.json = json;
        id = json.optString("id", null);
        keyword = json.optString("keyword", null);
        actionId = json.optString("action_id", null);
        trackingId = json.optString("tracking_id", null);
        data = json.optString("data", null);
        iconUrl = json.optString("icon_url", null);
        JSONArray titleArray = json.optJSONArray("titles");
        JSONArray colorArray = json.optJSONArray("title_colors");
        // Exactly two titles and two colours are read. Extra elements are ignored, and a missing
        // title becomes empty text.
        for (int i = 0; i < 2; i++) {
            titles[i] = titleArray != null ? titleArray.optString(i, "") : "";
            titleColors[i] = colorArray != null && !colorArray.isNull(i) ? colorArray.optInt(i) : null;
        }
        action = ActionData.parse(json.optJSONObject("action"));
        JSONObject detail = json.optJSONObject("ad_detail");
        adDetail = detail == null ? null : new AdDetail(detail);
        // With no expires_at the link never expires, because nothing is larger than
        // Long.MAX_VALUE. With no refresh_at, refreshAt is 0.
        expiresAt = json.optLong("expires_at", Long.MAX_VALUE);
        refreshAt = json.optLong("refresh_at", 0L);
    }

    /** Whether this promotion may show now on this device: not expired, and its app (if any) can be opened. */
    public boolean isAvailable(Context context) {
        // Strict comparison: a link whose expiry equals the current millisecond still counts as
        // available.
        if (expiresAt < System.currentTimeMillis()) {
            return false;
        }
        // Such an action can only open an installed app, so availability rests on a launch intent
        // for its package. A package that is not installed, or no package at all, gives false.
        if (action != null && action.app != null && action.app.deepLink == null && action.app.downloadUrl == null) {
            return action.app.packageName != null
                    && context.getPackageManager().getLaunchIntentForPackage(action.app.packageName) != null;
        }
        return true;
    }

    /** Drops the click action when it can't run on this device. */
    public void prepare(Context context) {
        if (!isAvailable(context)) {
            action = null;
        }
    }

    @Override
    public JSONObject toJson() {
        // A parsed link returns its original JSON, so field changes made after parsing, such as an
        // action cleared by prepare, are not written. A link built empty yields
        // JsonObjectBuilder's json instead.
        return json != null ? json : new JsonObjectBuilder().json;
    }
}
