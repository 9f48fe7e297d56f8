package com.valnezo.util;

import android.text.TextUtils;

import com.valnezo.core.entity.KeyedEntity;
import com.valnezo.core.json.parse.DefaultProvider;
import com.valnezo.core.json.parse.JsonArrayElementParser;
import com.valnezo.core.json.parse.JsonArrayParser;
import com.valnezo.core.json.parse.JsonFieldParser;
import com.valnezo.core.json.parse.JsonObjectParser;
import com.valnezo.core.service.convert.JsonArrayConverter;
import com.valnezo.core.service.convert.JsonFieldConverter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a JSONObject with accessors that return a default or null instead of throwing when a key
 * is absent or unreadable.
 */
public class JsonObjectReader {
    private static final JsonFieldParser<Long> longParser = new LongParser();
    private static final JsonFieldParser<String> stringParser = new StringParser();
    public final JSONObject json;

    public JsonObjectReader(JSONObject jSONObject) {
        this.json = jSONObject;
    }

    /**
     * The default provider is asked only when the parser returns null, which covers both an absent
     * key and a value the parser could not read.
     */
    private <T> T getWithDefault(String str, JsonFieldParser<T> jsonFieldParser, DefaultProvider<T> defaultProvider) {
        T constructObjectFromJSONObject = jsonFieldParser.constructObjectFromJSONObject(this.json, str);
        return constructObjectFromJSONObject != null ? constructObjectFromJSONObject : defaultProvider.provideDefault();
    }

    /**
     * Empty text, malformed JSON and any exception from the parser all give null.
     */
    public static <T> T parseObject(String str, JsonObjectParser<T> jsonObjectParser) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return jsonObjectParser.constructObjectOfJSONObject(new JSONObject(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static JsonObjectReader fromJson(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return new JsonObjectReader(new JSONObject(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public double getDouble(String str, double defaultValue) {
        // A key that is present but not numeric also falls back to defaultValue through optDouble.
        return this.json.has(str) ? this.json.optDouble(str, defaultValue) : defaultValue;
    }

    public int getInt(String str, int defaultValue) {
        return this.json.has(str) ? this.json.optInt(str, defaultValue) : defaultValue;
    }

    public long getLong(String str, long j) {
        return this.json.has(str) ? this.json.optLong(str, j) : j;
    }

    public long getLong(String str, DefaultProvider<Long> defaultProvider) {
        return getWithDefault(str, longParser, defaultProvider).longValue();
    }

    /**
     * Returns null when the key is absent or its value cannot be read as a long.
     */
    public Long getLong(String str) {
        if (this.json.has(str)) {
            try {
                return this.json.getLong(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public <T> T getObject(String str, JsonFieldConverter<T> jsonFieldConverter) {
        return jsonFieldConverter.constructFromObject(this.json, str);
    }

    public <T> T getObject(String str, JsonFieldParser<T> jsonFieldParser) {
        return jsonFieldParser.constructObjectFromJSONObject(this.json, str);
    }

    /**
     * An absent field looks up a null key, and HashMap accepts null keys, so a value stored under
     * null is returned.
     */
    public <K> K getMapValue(String fieldName, HashMap<String, K> hashMap) {
        try {
            return hashMap.get(getString(fieldName));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getString(String key, String defaultValue) {
        // JSON null counts as absent, so defaultValue is returned rather than the text "null".
        return this.json.has(key) && !this.json.isNull(key) ? this.json.optString(key, defaultValue) : defaultValue;
    }

    /**
     * Every key but the last names a nested object and the last names the string field. For
     * example ("a", "b") reads json.a.b. No keys, or a missing or non-object step, gives null.
     */
    public String getStringAtPath(String... keys) {
        if (keys.length > 0) {
            JSONObject jSONObject = this.json;
            for (int i = 0; i < keys.length - 1 && jSONObject != null; i++) {
                try {
                    jSONObject = jSONObject.optJSONObject(keys[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    jSONObject = null;
                }
            }
            if (jSONObject != null) {
                return stringParser.constructObjectFromJSONObject(jSONObject, keys[keys.length - 1]);
            }
        }
        return null;
    }

    /**
     * Copies min(destArray.length, array length) elements. Later slots keep their values, and JSON
     * nulls become null. An absent key or a non-array value leaves destArray untouched.
     */
    public <T> void fillArray(String key, T[] destArray, JsonArrayElementParser<T> jsonArrayElementParser) {
        JSONArray array;
        int length;
        if (this.json.has(key) && (array = this.json.optJSONArray(key)) != null) {
            length = array.length();
            for (int i = 0; i < destArray.length && i < length; i++) {
                if (!array.isNull(i)) {
                    destArray[i] = jsonArrayElementParser.parseElement(array, i);
                } else {
                    destArray[i] = null;
                }
            }
        }
    }

    /**
     * Same bounds as fillArray, but JSON nulls and unreadable elements become empty strings.
     */
    public void fillStringArray(String fieldName, String[] dest) {
        if (this.json.has(fieldName)) {
            JSONArray array = this.json.optJSONArray(fieldName);
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < dest.length && i < length; i++) {
                    if (!array.isNull(i)) {
                        dest[i] = array.optString(i, "");
                    } else {
                        dest[i] = "";
                    }
                }
            }
        }
    }

    public boolean getBoolean(String str, boolean z) {
        return this.json.has(str) ? this.json.optBoolean(str, z) : z;
    }

    public <T> T[] getArray(String fieldName, JsonArrayConverter<T> converter) {
        if (this.json.has(fieldName)) {
            try {
                return converter.convert(this.json.getJSONArray(fieldName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Null when the key is absent, the value is not an array, or the parser throws.
     */
    public <T> T[] getArray(String key, JsonArrayParser<T> jsonArrayParser) {
        if (this.json.has(key)) {
            try {
                JSONArray jSONArray = this.json.getJSONArray(key);
                if (jSONArray != null) {
                    return jsonArrayParser.constructArrayFromJSONArray(jSONArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getString(String key) {
        return getString(key, (String) null);
    }

    /**
     * Entries are keyed by getKey(). With duplicate keys the later element replaces the earlier
     * one. Returns null when the array cannot be read.
     */
    public <K, V extends KeyedEntity<K>> HashMap<K, V> getMap(String fieldName, JsonArrayParser<V> jsonArrayParser) {
        V[] array = getArray(fieldName, jsonArrayParser);
        if (array == null) {
            return null;
        }
        HashMap<K, V> hashMap = new HashMap<>(array.length);
        for (V v : array) {
            hashMap.put(v.getKey(), v);
        }
        return hashMap;
    }
}
