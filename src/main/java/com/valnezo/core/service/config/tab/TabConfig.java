/*
 * Builds the list of tab entries once from a JSON array. Each call to getItems filters that list
 * by whether the entry can show on this device.
 */
package com.valnezo.core.service.config.tab;

import android.content.Context;

import com.valnezo.core.model.tab.TabEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The promoted entries configured for one keyboard tab.
 */
public class TabConfig {
    private final ArrayList<TabEntry> entries = new ArrayList<>();

    public TabConfig(JSONArray array) {
        // A null array gives an empty config, and elements that are not objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                entries.add(new TabEntry(json));
            }
        }
    }

    /** The entries whose link may show on this device. */
    public List<TabEntry> getItems(Context context) {
        ArrayList<TabEntry> items = new ArrayList<>();
        for (TabEntry entry : entries) {
            // An entry without a link always shows, and one with a link shows only while
            // isAvailable holds. Each call returns a new list.
            if (entry.link == null || entry.link.isAvailable(context)) {
                items.add(entry);
            }
        }
        return items;
    }
}
