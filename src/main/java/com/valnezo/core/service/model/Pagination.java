/*
 * Reads page, size and total, each 0 when absent. CONVERTER looks up a nested object by key and
 * yields null when there is none, so a missing block never becomes a zero page.
 */
package com.valnezo.core.service.model;

import com.valnezo.core.service.convert.JsonFieldConverter;

import org.json.JSONObject;

public class Pagination {
    public static final JsonFieldConverter<Pagination> CONVERTER = (json, key) -> {
        JSONObject object = json.optJSONObject(key);
        return object == null ? null : new Pagination(object);
    };
    public final int page;
    public final int size;
    public final int total;

    public Pagination(JSONObject json) {
        page = json.optInt("page", 0);
        size = json.optInt("size", 0);
        total = json.optInt("total", 0);
    }
}
