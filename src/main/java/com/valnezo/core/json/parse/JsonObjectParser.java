/*
 * Builds one T from a whole JSON object.
 */
package com.valnezo.core.json.parse;

import org.json.JSONObject;

public interface JsonObjectParser<T> {
    T constructObjectOfJSONObject(JSONObject json);
}
