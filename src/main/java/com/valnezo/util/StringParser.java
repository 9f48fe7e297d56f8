package com.valnezo.util;

import com.valnezo.core.json.parse.JsonFieldParser;

import org.json.JSONObject;

final class StringParser implements JsonFieldParser {
    public String parseString(JSONObject jSONObject, String str) {
        // Absent keys and JSON null give null, and any exception thrown by getString is caught and
        // also gives null.
        if (jSONObject.has(str) && !jSONObject.isNull(str)) {
            try {
                return jSONObject.getString(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Object constructObjectFromJSONObject(JSONObject jSONObject, String str) {
        return parseString(jSONObject, str);
    }
}
