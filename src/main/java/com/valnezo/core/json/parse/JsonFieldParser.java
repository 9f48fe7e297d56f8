/*
 * INSTANCE returns null for an absent key or a JSON null. Otherwise it returns the value as text,
 * so the number 5 reads as "5".
 */
package com.valnezo.core.json.parse;

import org.json.JSONObject;

/**
 * Reads the field of a JSON object named by key; null when it is absent or unreadable.
 */
public interface JsonFieldParser<T> {
    /** Reads the field as text. */
    JsonFieldParser<String> INSTANCE = (json, key) -> json.has(key) && !json.isNull(key) ? json.optString(key) : null;

    T constructObjectFromJSONObject(JSONObject json, String key);
}
