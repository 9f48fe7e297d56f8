/*
 * Collects JSON values into one array and skips null arguments. The finished array can be nested
 * with JsonObjectBuilder.putBuilder.
 */
package com.valnezo.util;

import com.valnezo.core.json.encode.JsonEncodable;
import com.valnezo.core.model.JsonWritable;

import java.util.Collection;

import org.json.JSONArray;

public class JsonArrayBuilder {
    /**
     * Public so that callers and putBuilder can read the accumulated array directly.
     */
    public final JSONArray items = new JSONArray();

    public void addEntity(JsonWritable jsonWritable) {
        if (jsonWritable != null) {
            items.put(jsonWritable.toJson());
        }
    }

    public void addEncodable(JsonEncodable jsonEncodable) {
        if (jsonEncodable != null) {
            items.put(jsonEncodable.toJson());
        }
    }

    public void addObject(JsonObjectBuilder jsonObjectBuilder) {
        if (jsonObjectBuilder != null) {
            items.put(jsonObjectBuilder.json);
        }
    }

    public void addString(String str) {
        if (str != null) {
            items.put(str);
        }
    }

    public void addStrings(Collection<String> strings) {
        if (strings != null) {
            for (String str : strings) {
                // Elements are not null-checked here, unlike in the single-value adders.
                items.put(str);
            }
        }
    }
}
