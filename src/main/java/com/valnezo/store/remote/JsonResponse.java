/*
 * Parses the common envelope of a store answer: status, "msg" and "expires_in". The "data" field
 * is handed to the given converter. Any exception leaves status at -1.
 */
package com.valnezo.store.remote;

import com.valnezo.core.service.convert.JsonFieldConverter;

import org.json.JSONObject;

/**
 * An answer whose "data" field the given parser reads.
 */
public class JsonResponse<T> extends ApiResponse<T> {
    @SuppressWarnings("unchecked")
    public JsonResponse(String json, JsonFieldConverter parser) {
        try {
            JSONObject object = new JSONObject(json);
            status = object.optInt("status", -1);
            // A JSON null message becomes null rather than the text "null".
            message = object.isNull("msg") ? null : object.optString("msg", null);
            expiresIn = object.optLong("expires_in", -1);
            // With a missing or null "data", data stays null even when the status is 0.
            if (object.has("data") && !object.isNull("data")) {
                data = (T) parser.constructFromObject(object, "data");
            }
        } catch (Exception e) {
            // Fields read before the error keep their values; only the status is reset to -1.
            e.printStackTrace();
            status = -1;
        }
    }
}
