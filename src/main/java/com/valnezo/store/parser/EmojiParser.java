/*
 * Turns the JSON object at an array index or under a key into an Emoji2 through Emoji2.fromJson,
 * exposing both lookups through the JsonConstructor overrides.
 */
package com.valnezo.store.parser;

import com.valnezo.core.service.JsonConstructor;
import com.valnezo.store.remote.model.Emoji2;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiParser
extends JsonConstructor {
    public Emoji2 parseFromArray(JSONArray array, int offset) {
        // optJSONObject gives null for a missing index or a non-object value, so Emoji2.fromJson
        // then receives null.
        return Emoji2.fromJson(array.optJSONObject(offset));
    }

    public Emoji2 parseFromObject(JSONObject object, String key) {
        return Emoji2.fromJson(object.optJSONObject(key));
    }

    @Override
    public Object constructFromArray(JSONArray array, int offset) {
        return parseFromArray(array, offset);
    }

    @Override
    public Object constructFromObject(JSONObject object, String key) {
        return parseFromObject(object, key);
    }
}
