/*
 * Adapts ListCallback for callers that want links. onResult keeps only the ItemLink values and
 * passes them on, keyed by code.
 */
package com.valnezo.core.service;

import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.core.model.JsonWritable;

import java.util.HashMap;
import java.util.Map;

/**
 * A ListCallback that takes the promotions as links.
 */
public interface ItemLinkCallback extends ListCallback {
    void onSuccess(Map<String, ItemLink> map);

    @Override
    default void onResult(HashMap<String, JsonWritable> results) {
        HashMap<String, ItemLink> links = new HashMap<>();
        // Entries holding any other JsonWritable, or null, are dropped, so the map passed on may
        // be smaller than the results or even empty.
        for (Map.Entry<String, JsonWritable> entry : results.entrySet()) {
            if (entry.getValue() instanceof ItemLink) {
                links.put(entry.getKey(), (ItemLink) entry.getValue());
            }
        }
        onSuccess(links);
    }
}
