package com.valnezo.core.service.convert;

import org.json.JSONObject;

public interface JsonFieldConverter<T> {
    T constructFromObject(JSONObject json, String key);
}
