/*
 * Holds a sync answer's version, reset flag and word changes. Absent values default to 0, false or
 * an empty list. CONVERTER reads the answer from a nested object by key and yields null when there
 * is none.
 */
package com.valnezo.core.service.model.whitelist;

import com.valnezo.core.service.convert.JsonFieldConverter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class WhiteListSyncResult {
    public static final JsonFieldConverter<WhiteListSyncResult> CONVERTER = (json, key) -> {
        JSONObject object = json.optJSONObject(key);
        return object == null ? null : new WhiteListSyncResult(object);
    };
    private final int version;
    private final boolean reset;
    private final ArrayList<WhiteListItem> items = new ArrayList<>();

    public WhiteListSyncResult(JSONObject json) {
        version = json.optInt("version", 0);
        reset = json.optBoolean("reset", false);
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Non-object entries are skipped, so items can be shorter than the JSON array.
            if (item != null) {
                items.add(new WhiteListItem(item));
            }
        }
    }

    public int getVersion() {
        return version;
    }

    public boolean isReset() {
        return reset;
    }

    public ArrayList<WhiteListItem> getItems() {
        return items;
    }
}
