// Stand-in for com.qiniu.pili.droid.streaming.common.JsonUtils of the Qiniu streaming SDK.
package com.qiniu.pili.droid.streaming.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /** A value JSONObject refuses is logged and left out. */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.DEFAULT.e("JsonUtils", "put " + key + ": " + e.getMessage());
        }
    }
}
