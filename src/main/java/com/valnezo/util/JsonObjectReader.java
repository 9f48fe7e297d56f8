/*
 * Reads typed values out of a JSONObject and returns a caller default or null instead of throwing
 * when a key is missing or malformed. Parsing of nested values, arrays and maps is delegated to
 * the parser or converter objects passed in. The two static parsers are shared by all instances
 * and back the provider-based long read and the path lookup. Exceptions are printed and mapped to
 * null, so callers must treat null as meaning absent or invalid.
 */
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

public class JsonObjectReader {
    /**
     * Raw-typed instances whose constructObjectFromJSONObject returns Object, which the generic
     * calls below treat as Long and String.
     */
    private static final JsonFieldParser<Long> longParser = new LongParser();
    private static final JsonFieldParser<String> stringParser = new StringParser();
    public final JSONObject json;

    public JsonObjectReader(JSONObject json) {
        this.json = json;
    }

    private <T> T getWithDefault(String key, JsonFieldParser<T> jsonFieldParser, DefaultProvider<T> defaultProvider) {
        // The provider is consulted only when the parser returns null, so a default is built only
        // when it is needed.
        T value = jsonFieldParser.constructObjectFromJSONObject(this.json, key);
        return value != null ? value : defaultProvider.provideDefault();
    }

    public static <T> T parseObject(String jsonText, JsonObjectParser<T> jsonObjectParser) {
        // Null or empty text, malformed JSON, and parser failures all return null.
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                return jsonObjectParser.constructObjectOfJSONObject(new JSONObject(jsonText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static JsonObjectReader fromJson(String jsonText) {
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                return new JsonObjectReader(new JSONObject(jsonText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public double getDouble(String key, double defaultValue) {
        // The has() check guards the lookup, and optDouble also falls back to the default when the
        // value cannot be read as a number. The int, long and boolean getters follow the same
        // pattern.
        return this.json.has(key) ? this.json.optDouble(key, defaultValue) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return this.json.has(key) ? this.json.optInt(key, defaultValue) : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        return this.json.has(key) ? this.json.optLong(key, defaultValue) : defaultValue;
    }

    public long getLong(String key, DefaultProvider<Long> defaultProvider) {
        return getWithDefault(key, longParser, defaultProvider).longValue();
    }

    public Long getLong(String key) {
        if (this.json.has(key)) {
            try {
                // getLong throws for a value that cannot be read as a number, and that case is
                // reported here as null.
                return this.json.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public <T> T getObject(String key, JsonFieldConverter<T> jsonFieldConverter) {
        return jsonFieldConverter.constructFromObject(this.json, key);
    }

    public <T> T getObject(String key, JsonFieldParser<T> jsonFieldParser) {
        return jsonFieldParser.constructObjectFromJSONObject(this.json, key);
    }

    public <K> K getMapValue(String fieldName, HashMap<String, K> hashMap) {
        try {
            // A missing field gives a null lookup key, so the result is the map's entry for the
            // null key, if there is one.
            return hashMap.get(getString(fieldName));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getString(String key, String defaultValue) {
        // The isNull check makes a JSON null return the default instead of text.
        return this.json.has(key) && !this.json.isNull(key) ? this.json.optString(key, defaultValue) : defaultValue;
    }

    public String getStringAtPath(String... keys) {
        if (keys.length > 0) {
            JSONObject parent = this.json;
            // Walks every key except the last as a nested object, and a missing or non-object step
            // sets parent to null and ends the walk. For {"a":{"b":"x"}}, the keys "a","b" give
            // "x", while "a","c" or "z","b" give null. Passing no keys at all also gives null.
            for (int i = 0; i < keys.length - 1 && parent != null; i++) {
                try {
                    parent = parent.optJSONObject(keys[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    parent = null;
                }
            }
            if (parent != null) {
                return stringParser.constructObjectFromJSONObject(parent, keys[keys.length - 1]);
            }
        }
        return null;
    }

    public <T> void fillArray(String key, T[] destArray, JsonArrayElementParser<T> jsonArrayElementParser) {
        JSONArray array;
        int length;
        if (this.json.has(key) && (array = this.json.optJSONArray(key)) != null) {
            length = array.length();
            // Only the first min(destArray.length, array.length) slots are written, and the rest
            // keep their earlier values. A missing key or a non-array value leaves destArray
            // untouched.
            for (int i = 0; i < destArray.length && i < length; i++) {
                if (!array.isNull(i)) {
                    destArray[i] = jsonArrayElementParser.parseElement(array, i);
                } else {
                    destArray[i] = null;
                }
            }
        }
    }

    public void fillStringArray(String fieldName, String[] dest) {
        if (this.json.has(fieldName)) {
            JSONArray array = this.json.optJSONArray(fieldName);
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < dest.length && i < length; i++) {
                    if (!array.isNull(i)) {
                        dest[i] = array.optString(i, "");
                    } else {
                        // JSON nulls become empty strings here, whereas fillArray stores null.
                        dest[i] = "";
                    }
                }
            }
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.json.has(key) ? this.json.optBoolean(key, defaultValue) : defaultValue;
    }

    public <T> T[] getArray(String fieldName, JsonArrayConverter<T> converter) {
        if (this.json.has(fieldName)) {
            try {
                // getJSONArray throws when the value is not an array, and that case, like a
                // converter failure, ends in null.
                return converter.convert(this.json.getJSONArray(fieldName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public <T> T[] getArray(String key, JsonArrayParser<T> jsonArrayParser) {
        if (this.json.has(key)) {
            try {
                JSONArray array = this.json.getJSONArray(key);
                if (array != null) {
                    return jsonArrayParser.constructArrayFromJSONArray(array);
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

    public <K, V extends KeyedEntity<K>> HashMap<K, V> getMap(String fieldName, JsonArrayParser<V> jsonArrayParser) {
        // Returns null when the field is absent, is not an array, or fails to parse, because
        // getArray does.
        V[] array = getArray(fieldName, jsonArrayParser);
        if (array == null) {
            return null;
        }
        HashMap<K, V> hashMap = new HashMap<>(array.length);
        for (V v : array) {
            // A later element with the same key replaces an earlier one, so the map can hold fewer
            // entries than the array.
            hashMap.put(v.getKey(), v);
        }
        return hashMap;
    }
}
