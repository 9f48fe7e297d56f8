/*
 * Parses an action from JSON, with nested objects built only when present. A video can hold
 * another action, so actions chain as deep as the JSON goes.
 */
package com.valnezo.common.api.response.promotion;

import com.valnezo.core.api.model.item.PopupAd;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What a click on a promotion does: show a popup ad, play a video, open a page or open an app.
 */
public class ActionData implements Serializable {
    public String type;
    public String url;
    public PopupAd popup;
    public Video video;
    public App app;

    public ActionData(JSONObject json) {
        // A null default makes absent keys stay null rather than "".
        type = json.optString("type", null);
        url = json.optString("url", null);
        JSONObject popupJson = json.optJSONObject("popup");
        // Each nested object is built only if its key holds a JSON object, otherwise the field
        // stays null.
        popup = popupJson == null ? null : new PopupAd(popupJson);
        JSONObject videoJson = json.optJSONObject("video");
        video = videoJson == null ? null : new Video(videoJson);
        JSONObject appJson = json.optJSONObject("app");
        app = appJson == null ? null : new App(appJson);
    }

    /**
     * A null-safe entry point. Video uses it to parse its follow-up action.
     */
    public static ActionData parse(JSONObject json) {
        return json == null ? null : new ActionData(json);
    }

    public static class Video implements Serializable {
        public final String url;
        public final String title;
        public final int width;
        public final int height;
        public final ActionData action;

        Video(JSONObject json) {
            url = json.optString("url", null);
            title = json.optString("title", null);
            // -1 marks a missing or non-numeric size.
            width = json.optInt("width", -1);
            height = json.optInt("height", -1);
            // The recursion stops at the first video that has no "action" object.
            action = parse(json.optJSONObject("action"));
        }
    }

    public static class App implements Serializable {
        public final String packageName;
        public final String deepLink;
        public final String downloadUrl;

        App(JSONObject json) {
            packageName = json.optString("package_name", null);
            deepLink = json.optString("deep_link", null);
            downloadUrl = json.optString("download_url", null);
        }
    }
}
