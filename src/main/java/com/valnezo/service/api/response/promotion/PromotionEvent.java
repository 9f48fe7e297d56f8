/*
 * Holds an event's links parsed from JSON and gates them by time. resolveLink reads the last time
 * this event was handled from shared preferences and returns the first available link only once
 * interval has passed; markHandled records the current time. The timestamp is keyed by name, so
 * events with the same name share it.
 */
package com.valnezo.service.api.response.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.valnezo.core.entity.promotion.ItemLink;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A promotion run on an app event (such as the input box taking focus): its links, shown at most
 * once per interval.
 */
public class PromotionEvent {
    public final String name;
    public final long interval;
    private final ArrayList<ItemLink> links = new ArrayList<>();

    public PromotionEvent(String name, JSONObject json) {
        this.name = name;
        // Defaults to 86400000 ms, which is 24 hours.
        interval = json.optLong("interval", 86400000L);
        JSONArray array = json.optJSONArray("links");
        // A missing links array gives an event with no links, and entries that aren't objects are
        // skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject link = array.optJSONObject(i);
            if (link != null) {
                links.add(new ItemLink(link));
            }
        }
    }

    private static SharedPreferences store(Activity activity) {
        return activity.getSharedPreferences("valnezo.api.plus.EVENTS", Context.MODE_PRIVATE);
    }

    /** The first link that may show now, or null while the last one shown is within the interval. */
    public ItemLink resolveLink(Activity activity) {
        // An event never handled reads as 0 and passes; one handled at T with an interval of 1000
        // returns null until the clock reaches T+1000.
        if (store(activity).getLong(name, 0L) + interval > System.currentTimeMillis()) {
            return null;
        }
        for (ItemLink link : links) {
            // Links are tried in JSON order, and the first available one wins.
            if (link.isAvailable(activity)) {
                return link;
            }
        }
        return null;
    }

    public void markHandled(Activity activity) {
        // resolveLink records nothing, so it keeps returning links until this is called; apply()
        // writes asynchronously.
        store(activity).edit().putLong(name, System.currentTimeMillis()).apply();
    }
}
