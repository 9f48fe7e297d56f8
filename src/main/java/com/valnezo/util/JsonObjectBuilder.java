/*
 * Builds a JSON object field by field. Every put ignores a null name or value and prints any
 * failure instead of throwing, so a bad field leaves the rest of the object intact. Nested data
 * comes from JsonWritable entities, JsonArrayBuilder arrays, or plain values and arrays.
 */
package com.valnezo.util;

import com.valnezo.core.model.JsonWritable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectBuilder {
    /**
     * Exposed so that JsonArrayBuilder.addObject can nest the finished object.
     */
    public final JSONObject json;

    // Stores a deep copy of the given object, or an empty object if it is null or cannot be copied.
    public JsonObjectBuilder(JSONObject jSONObject) {
        JSONObject jSONObject2;
        if (jSONObject != null) {
            try {
                // Serializing to text and parsing it back gives a separate object, so later puts
                // do not touch the caller's JSONObject.
                jSONObject2 = new JSONObject(jSONObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                jSONObject2 = new JSONObject();
            }
        } else {
            jSONObject2 = new JSONObject();
        }
        this.json = jSONObject2;
    }

    public JsonObjectBuilder() {
        this.json = new JSONObject();
    }

    public static JSONObject parseJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed text yields null instead of an exception.
            return null;
        }
    }

    public void putInt(String fieldName, int value) {
        if (fieldName != null) {
            try {
                json.put(fieldName, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void putEntity(String fieldName, JsonWritable jsonWritable) {
        if (fieldName != null && jsonWritable != null) {
            try {
                json.put(fieldName, jsonWritable.toJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void putBuilder(String fieldName, JsonArrayBuilder jsonArrayBuilder) {
        if (fieldName != null && jsonArrayBuilder != null) {
            try {
                json.put(fieldName, jsonArrayBuilder.items);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T> void putValue(String fieldName, T value) {
        if (fieldName != null && value != null) {
            try {
                json.put(fieldName, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void putEntities(String fieldName, JsonWritable[] jsonWritables) {
        if (fieldName != null && jsonWritables != null) {
            try {
                JSONArray jSONArray = new JSONArray();
                for (JsonWritable jsonWritable : jsonWritables) {
                    if (jsonWritable != null) {
                        // Null entries are skipped, so the stored array can be shorter than the
                        // input: three entities with one null give two elements.
                        jSONArray.put(jsonWritable.toJson());
                    }
                }
                // The field is set only after the whole array is built, so an exception from any
                // toJson call leaves the field unset.
                json.put(fieldName, jSONArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T> void putValues(String fieldName, T[] values) {
        if (fieldName != null && values != null) {
            try {
                JSONArray jSONArray = new JSONArray();
                for (T sp : values) {
                    // Unlike putEntities, elements are put as they are, null entries included.
                    jSONArray.put(sp);
                }
                json.put(fieldName, jSONArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
