/*
 * Parses a JSON envelope that uses the keys status and msg, where JsonResponse2 uses error_code
 * and message. When the text is not a readable JSON object, each field falls back to -1 or null,
 * so an unreadable body shows up as status -1 rather than throwing.
 */
package com.valnezo.store.remote;

import com.valnezo.core.json.parse.JsonFieldParser;
import com.valnezo.util.JsonObjectReader;

public class StatusResponse<T> {
    public final int status;
    public final String message;
    public final long expiresIn;
    public final T data;
    public StatusResponse(String json, JsonFieldParser<T> parser) {
        JsonObjectReader store = JsonObjectReader.fromJson(json);
        if (store != null) {
            this.status = store.getInt("status", -1);
            this.message = store.getString("msg");
            this.expiresIn = store.getLong("expires_in", -1);
            this.data = store.getObject("data", parser);
        } else {
            this.status = -1;
            this.message = null;
            this.expiresIn = -1;
            this.data = null;
        }
    }
}
