/*
 * Turns a whole JSON array into a Java array of T.
 */
package com.valnezo.core.json.parse;

import org.json.JSONArray;

public interface JsonArrayParser<T> {
    T[] constructArrayFromJSONArray(JSONArray array);
}
