/*
 * A field parser that reads a JSON value as a Long and returns null only when the key is absent.
 * JsonObjectReader uses it for provider-based defaults.
 */
package com.valnezo.util;

import com.valnezo.core.json.parse.JsonFieldParser;

import org.json.JSONObject;

final class LongParser implements JsonFieldParser {
    public Long parseLong(JSONObject json, String key) {
        if (json.has(key)) {
            try {
                // optLong yields 0 for a present value that cannot be read as a number.
                return json.optLong(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Object constructObjectFromJSONObject(JSONObject json, String key) {
        return parseLong(json, key);
    }
}
