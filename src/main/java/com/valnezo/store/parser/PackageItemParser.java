/*
 * Builds a PackageItem from the JSON object at an array index or under a key. The JsonConstructor
 * overrides delegate to these two methods, which return null when the value cannot be read.
 */
package com.valnezo.store.parser;

import com.valnezo.core.service.JsonConstructor;
import com.valnezo.store.remote.model.PackageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageItemParser
extends JsonConstructor {
    public PackageItem parseFromArray(JSONArray array, int offset) {
        try {
            // getJSONObject throws for an index out of range or a non-object value; that
            // JSONException is printed and null is returned.
            return new PackageItem(array.getJSONObject(offset));
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public PackageItem parseFromObject(JSONObject object, String key) {
        try {
            // This catch takes any Exception, so failures inside the PackageItem constructor also
            // yield null, not only JSON lookup errors.
            return new PackageItem(object.getJSONObject(key));
        }
        catch (Exception e) {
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
