/*
 * Reads the banner's image through ImageInfo.parse, and builds its link only when a link object is
 * present; otherwise link is null.
 */
package com.valnezo.core.service.model.shop;

import com.valnezo.core.data.ad.ImageInfo;
import com.valnezo.core.entity.promotion.ItemLink;

import org.json.JSONObject;

/**
 * A banner of the store's shop page: its picture and where a tap leads.
 */
public class ShopBanner {
    public final ImageInfo image;
    public final ItemLink link;

    public ShopBanner(JSONObject json) {
        image = ImageInfo.parse(json.optJSONObject("image"));
        JSONObject linkJson = json.optJSONObject("link");
        link = linkJson == null ? null : new ItemLink(linkJson);
    }
}
