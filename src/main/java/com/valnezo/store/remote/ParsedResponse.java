/*
 * Reads the same envelope as JsonResponse. "data" becomes a List when it is an array, or a single
 * parsed item when it is an object.
 */
package com.valnezo.store.remote;

import com.valnezo.core.service.JsonConstructor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer whose "data" is one item or a list of items of the parser's kind.
 */
public class ParsedResponse extends ApiResponse<Object> {
    public ParsedResponse(String json, JsonConstructor parser) {
        try {
            JSONObject object = new JSONObject(json);
            status = object.optInt("status", -1);
            message = object.isNull("msg") ? null : object.optString("msg", null);
            expiresIn = object.optLong("expires_in", -1);
            // The array case is checked first; a non-array "data" falls through to the object
            // branch.
            JSONArray array = object.optJSONArray("data");
            if (array != null) {
                List<Object> items = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    // Items keep the array's order, one parser call per index.
                    items.add(parser.constructFromArray(array, i));
                }
                data = items;
            } else if (object.has("data") && !object.isNull("data")) {
                // Reached for a non-array "data" that is present and not null; otherwise data
                // stays null.
                data = parser.constructFromObject(object, "data");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error, including one from the parser, turns the whole answer into status
            // -1.
            status = -1;
        }
    }
}
