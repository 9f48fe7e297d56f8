/*
 * Holds a tag's guid and label read from a JSON object and writes them back under the same two
 * keys, so toJson carries the same fields the constructor read. The static parser turns arrays of
 * tags into Tag values through TagArrayParser.
 */
package com.valnezo.store.model;

import com.valnezo.core.model.JsonWritable;
import com.valnezo.core.json.parse.JsonArrayParser;
import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.util.JsonObjectReader;

import org.json.JSONObject;

public class Tag implements JsonWritable {
    public final String guid;
    public final String label;

    public Tag(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString(Keys.guid);
        label = reader.getString(Keys.label);
    }

    @Override
    public JSONObject toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue(Keys.guid, guid);
        builder.putValue(Keys.label, label);
        return builder.json;
    }

    private static class Keys {
        private static final String guid = "guid";
        private static final String label = "label";
    }

    /**
     * The emoji package model uses this parser to read its tags array.
     */
    public static final JsonArrayParser<Tag> parser = new TagArrayParser();
}
