/*
 * Turns a JSON response body into an immutable holder of the status, message, pagination block and
 * a keyed map of data entries. The static parse method reads each field through JsonObjectReader
 * and hands the data element to the given array parser, which yields entities keyed by their own
 * key type.
 */
package com.valnezo.service;

import com.valnezo.core.entity.KeyedEntity;
import com.valnezo.core.json.parse.JsonArrayParser;
import com.valnezo.core.service.model.Pagination;
import com.valnezo.util.JsonObjectReader;

import java.util.HashMap;

/**
 * Response model.
 */
public class ApiResponse<D> {
    public final int status;
    public final String message;
    public final Pagination pagination;
    public final D data;

    private ApiResponse(int status, String message, Pagination pagination, D data) {
        this.status = status;
        this.message = message;
        this.pagination = pagination;
        this.data = data;
    }

    public static <K, E extends KeyedEntity<K>> ApiResponse<HashMap<K, E>>
    parse(String json, JsonArrayParser<E> parser) {
        JsonObjectReader root = JsonObjectReader.fromJson(json);
        if (root != null) {
            // The second argument, -1, is the status used when the reader yields no value.
            int status = root.getInt("status", -1);
            String message = root.getString("msg");
            Pagination pagination = root.getObject("pagination", Pagination.CONVERTER);
            HashMap<K, E> data = root.getMap("data", parser);
            return new ApiResponse<>(status, message, pagination, data);
        } else {
            // Null comes back when the reader yields no root object, so callers must check it
            // before reading any field.
            return null;
        }
    }
}
