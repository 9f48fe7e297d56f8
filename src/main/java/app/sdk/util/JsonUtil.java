/*
 * Returns null only for a null object; a missing key gives optString's empty string.
 */
package app.sdk.util;

import org.json.JSONObject;

public class JsonUtil {

    public static String getJsonString(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.optString(key);
    }
}
