/*
 * Builds PackageData from the JSON object at an array index or under a key via
 * PackageData.fromJson, with the JsonConstructor overrides delegating to these methods.
 */
package com.valnezo.store.parser;

import com.valnezo.core.service.JsonConstructor;
import com.valnezo.store.remote.model.PackageData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageParser
extends JsonConstructor {
    public PackageData parseFromArray(JSONArray array, int offset) {
        try {
            // Only JSONException is caught, so a missing index or non-object value prints the
            // trace and yields null, while any other exception from fromJson propagates.
            return PackageData.fromJson(array.getJSONObject(offset));
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public PackageData parseFromObject(JSONObject object, String key) {
        try {
            // Keys follow the same rule: a missing key or a non-object value prints the trace and
            // returns null.
            return PackageData.fromJson(object.getJSONObject(key));
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object constructFromArray(JSONArray array, int offset) {
        return parseFromArray(array, offset);
    }

    @Override
    public Object constructFromObject(JSONObject object, String key) {
        return parseFromObject(object, key);
    }
}
