/*
 * Parses the remote config JSON once into final fields, with defaults for absent keys. It also
 * indexes event promotions and tab entries by name for lookup. Every feature switch is off unless
 * the JSON turns it on, and lookups of unknown names return null.
 */
package com.valnezo.core.service.data.response;

import com.valnezo.core.service.config.tab.TabConfig;
import com.valnezo.service.api.response.promotion.PromotionEvent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The SDK's remote config: how long promotions stay cached, the intervals of its periodic jobs,
 * which promotions are on, the store's first tab (type), the event promotions and the tabs'
 * promoted entries.
 */
public class PromotionConfig {
    public final long promotionTtl;
    public final long stickerTtl;
    public final long configFetchInterval;
    public final long whitelistSyncInterval;
    public final long eventUploadInterval;
    public final long adConfigInterval;
    public final boolean promotionEnabled;
    public final boolean suggestionsEnabled;
    public final boolean inputFocusEnabled;
    public final String type;
    private final HashMap<String, PromotionEvent> events = new HashMap<>();
    private final HashMap<String, TabConfig> tabs = new HashMap<>();

    public PromotionConfig(JSONObject json) {
        // Each optLong returns its default when the key is absent or not numeric. For example, a
        // config of {} gives 300000 for both TTLs and 86400000 for the white list sync interval.
        promotionTtl = json.optLong("promotion_ttl", 300000L);
        stickerTtl = json.optLong("sticker_ttl", 300000L);
        configFetchInterval = json.optLong("config_interval", 3600000L);
        whitelistSyncInterval = json.optLong("whitelist_interval", 86400000L);
        eventUploadInterval = json.optLong("event_upload_interval", 60000L);
        adConfigInterval = json.optLong("ad_config_interval", 3600000L);
        // All three switches default to false, so an empty config turns off promotions,
        // suggestions and input focus.
        promotionEnabled = json.optBoolean("promotion_enabled", false);
        suggestionsEnabled = json.optBoolean("suggestions_enabled", false);
        inputFocusEnabled = json.optBoolean("input_focus_enabled", false);
        // Null when the config names no store first tab.
        type = json.optString("store_first_tab", null);
        JSONObject eventsJson = json.optJSONObject("events");
        if (eventsJson != null) {
            for (Iterator<String> keys = eventsJson.keys(); keys.hasNext(); ) {
                String name = keys.next();
                // Event values that are not objects are skipped. Each kept event takes its key as
                // its name.
                JSONObject event = eventsJson.optJSONObject(name);
                if (event != null) {
                    events.put(name, new PromotionEvent(name, event));
                }
            }
        }
        JSONObject tabsJson = json.optJSONObject("tabs");
        if (tabsJson != null) {
            for (Iterator<String> keys = tabsJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Unlike events, every tab key is kept. A value that is not an array gives an
                // empty TabConfig, so getTabConfig returns non-null for any listed key.
                tabs.put(key, new TabConfig(tabsJson.optJSONArray(key)));
            }
        }
    }

    /**
     * Null for an event the config does not list.
     */
    public PromotionEvent getEvent(String name) {
        return events.get(name);
    }

    public TabConfig getTabConfig(String key) {
        return tabs.get(key);
    }
}
