/*
 * Implemented by types that can write themselves out as a JSON object.
 */
package com.valnezo.core.model;

import org.json.JSONObject;

public interface JsonWritable {
    JSONObject toJson();
}
