/*
 * Both methods return null unless a subclass overrides them. A parser therefore overrides only the
 * form it reads, and the other form yields null.
 */
package com.valnezo.core.service;

import com.valnezo.core.service.convert.JsonFieldConverter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a value from a field of a JSON object or from an element of a JSON array; a parser
 * overrides the forms it reads.
 */
public abstract class JsonConstructor implements JsonFieldConverter<Object> {
    @Override
    public Object constructFromObject(JSONObject object, String key) {
        return null;
    }

    public Object constructFromArray(JSONArray array, int offset) {
        return null;
    }
}
