package com.valnezo.core.service.convert;

import org.json.JSONArray;

public interface JsonArrayConverter<T> {
    T[] convert(JSONArray array);
}
