/*
 * Wraps a package detail's JSON object unchanged and hands that same object back, so readers parse
 * it themselves. fromJson turns null into null, so an instance always holds a non-null object.
 */
package com.valnezo.store.remote.model;

import org.json.JSONObject;

/**
 * A sticker package's detail as the server sent it; the sticker SDK reads its emojis from it.
 */
public class PackageData {
    private final JSONObject json;

    private PackageData(JSONObject json) {
        this.json = json;
    }

    public static PackageData fromJson(JSONObject json) {
        return json == null ? null : new PackageData(json);
    }

    public JSONObject getJson() {
        return json;
    }
}
