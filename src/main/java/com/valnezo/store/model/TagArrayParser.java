/*
 * Converts a JSONArray into a Tag array of the same length. Every element keeps its index, so
 * result[i] always matches array element i.
 */
package com.valnezo.store.model;

import com.valnezo.core.json.parse.JsonArrayParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a JSON array of tags; an element that is not an object stays null.
 */
class TagArrayParser implements JsonArrayParser<Tag> {
    @Override
    public Tag[] constructArrayFromJSONArray(JSONArray array) {
        // An empty JSON array gives an empty Tag array, not null.
        Tag[] tags = new Tag[array.length()];
        for (int i = 0; i < tags.length; i++) {
            JSONObject json = array.optJSONObject(i);
            tags[i] = json == null ? null : new Tag(json);
        }
        return tags;
    }
}
