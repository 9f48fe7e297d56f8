/*
 * Parses one shop entry: its id and, when present, its banner.
 */
package com.valnezo.core.content.item;

import com.valnezo.core.service.model.shop.ShopBanner;

import org.json.JSONObject;

/**
 * An entry of the shop page: a banner.
 */
public class ShopItem {
    public final String id;
    public final ShopBanner banner;

    public ShopItem(JSONObject json) {
        id = json.optString("id", null);
        JSONObject bannerJson = json.optJSONObject("banner");
        // A missing or non-object banner leaves banner null rather than failing the parse.
        banner = bannerJson == null ? null : new ShopBanner(bannerJson);
    }
}
