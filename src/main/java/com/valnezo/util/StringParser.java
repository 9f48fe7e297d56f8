/*
 * A field parser that returns a JSON value as a String, or null when the key is absent or holds
 * JSON null. JsonObjectReader uses it for path lookups.
 */
package com.valnezo.util;

import com.valnezo.core.json.parse.JsonFieldParser;

import org.json.JSONObject;

final class StringParser implements JsonFieldParser {
    public String parseString(JSONObject json, String key) {
        // The isNull check keeps a JSON null from reaching getString.
        if (json.has(key) && !json.isNull(key)) {
            try {
                return json.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Object constructObjectFromJSONObject(JSONObject json, String key) {
        return parseString(json, key);
    }
}
