/*
 * Parses one promoted tab entry. Position defaults to 0, and a missing image or link leaves that
 * field null rather than failing.
 */
package com.valnezo.core.model.tab;

import com.valnezo.core.data.ad.ImageInfo;
import com.valnezo.core.entity.promotion.ItemLink;

import org.json.JSONObject;

/**
 * A promoted entry of a keyboard tab: the position it takes, its picture and its link.
 */
public class TabEntry {
    public final int position;
    public final ImageInfo imageInfo;
    public final ItemLink link;

    public TabEntry(JSONObject json) {
        position = json.optInt("position", 0);
        imageInfo = ImageInfo.parse(json.optJSONObject("image"));
        JSONObject linkJson = json.optJSONObject("link");
        link = linkJson == null ? null : new ItemLink(linkJson);
    }
}
