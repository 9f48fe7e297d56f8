/*
 * Builds one T from the element of a JSON array at an index.
 */
package com.valnezo.core.json.parse;

import org.json.JSONArray;

public interface JsonArrayElementParser<T> {
    T parseElement(JSONArray array, int index);
}
