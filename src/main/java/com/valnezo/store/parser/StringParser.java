/*
 * Reads a string at an array index or under a key, returning null when the value is absent or JSON
 * null.
 */
package com.valnezo.store.parser;

import com.valnezo.core.service.JsonConstructor;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringParser
extends JsonConstructor {
    public String parseFromArray(JSONArray array, int offset) {
        // Length is checked first so an out-of-range offset, e.g. 3 in a two-element array, gives
        // null; non-string values come back in string form through optString.
        if (array.length() <= offset || array.isNull(offset)) {
            return null;
        }
        return array.optString(offset);
    }

    public String parseFromObject(JSONObject object, String key) {
        // A key mapped to JSON null is treated like a missing key, so both give null rather than
        // any optString fallback.
        if (object.has(key) && !object.isNull(key)) {
            return object.optString(key);
        }
        return null;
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
