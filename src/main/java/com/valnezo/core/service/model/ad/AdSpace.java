/*
 * Matches the ad_space string to an AdSpaceKey and turns each slots entry into an ImageSource
 * keyed by its platform. Entries that aren't objects, or whose platform is unknown, are skipped,
 * so the map holds at most one slot per platform.
 */
package com.valnezo.core.service.model.ad;

import com.valnezo.util.JsonObjectReader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A place in the SDK's screens where ads may show, with the slots that can fill it.
 */
public class AdSpace {
    public enum AdSpaceKey {
        STORE_OPEN("store_open"),
        STORE_BANNER("store_banner"),
        KEYBOARD_TAB_EMOJI("keyboard_tab_emoji"),
        KEYBOARD_TAB_RECOMMEND("keyboard_tab_recommend"),
        KEYBOARD_TAB_COLLECTION("keyboard_tab_collection"),
        QUARTER_TRENDING("quarter_trending"),
        QUARTER_SEARCH("quarter_search"),
        OVERLAY_TRENDING_LIST("overlay_trending_list"),
        OVERLAY_SEARCH_LIST("overlay_search_list");

        private final String name;

        AdSpaceKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * This is an exact, case-sensitive match on the wire name. An unknown or null name gives
         * null rather than an exception.
         */
        public static AdSpaceKey fromName(String name) {
            for (AdSpaceKey key : values()) {
                if (key.name.equals(name)) {
                    return key;
                }
            }
            return null;
        }
    }

    public final AdSpaceKey key;
    public final HashMap<ImageSource.Platform, ImageSource> slots = new HashMap<>();

    public AdSpace(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        // key stays null when the field is missing or names no known space.
        key = AdSpaceKey.fromName(reader.getString("ad_space"));
        JSONArray array = json.optJSONArray("slots");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject slotJson = array.optJSONObject(i);
            if (slotJson != null) {
                ImageSource slot = new ImageSource(new JsonObjectReader(slotJson));
                if (slot.platform != null) {
                    // A later slot for the same platform replaces the earlier one; two tuia slots
                    // leave only the second.
                    slots.put(slot.platform, slot);
                }
            }
        }
    }
}
