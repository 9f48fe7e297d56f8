package com.valnezo.util;

import com.valnezo.core.json.parse.JsonFieldParser;

import org.json.JSONObject;

/**
 * Returns null only when the key is absent. A present value that is not numeric gives optLong's
 * default of 0 instead.
 */
final class LongParser implements JsonFieldParser {
    public Long parseLong(JSONObject jSONObject, String str) {
        if (jSONObject.has(str)) {
            try {
                return jSONObject.optLong(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Object constructObjectFromJSONObject(JSONObject jSONObject, String str) {
        return parseLong(jSONObject, str);
    }
}
