/*
 * The collection as a LinkedList kept in the order of the JSON array. It is built from a JSON
 * array and written back with each item's original JSON object.
 */
package com.valnezo.store.model.api.collection;

import com.valnezo.core.json.parse.JsonFieldParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The user's collection, newest first.
 */
public class CollectionData extends LinkedList<CollectionItem> {
    public static final JsonFieldParser<CollectionData> PARSER = (json, key) -> {
        JSONArray array = json.optJSONArray(key);
        // A missing or non-array field gives null rather than an empty list.
        return array == null ? null : new CollectionData(array);
    };

    public CollectionData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Elements that are not objects are dropped, so the list can be shorter than the
            // array.
            if (json != null) {
                add(new CollectionItem(json));
            }
        }
    }

    public JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (CollectionItem item : this) {
            // Each item returns the object it was read from, so fields this code does not read
            // survive the round trip.
            array.put(item.toJson());
        }
        return array;
    }
}
