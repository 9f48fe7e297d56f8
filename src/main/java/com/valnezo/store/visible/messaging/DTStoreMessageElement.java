/*
 * An immutable pair of a part's kind and its value, which the message writes as a two-item JSON
 * array.
 */
package com.valnezo.store.visible.messaging;

import org.json.JSONArray;

/**
 * One part of a message: text or a sticker code.
 */
public class DTStoreMessageElement {
    public enum Type {
        TEXT,
        STICKER
    }

    public final Type type;
    public final String value;

    public DTStoreMessageElement(Type type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Package-private, so only the message class in this package builds these arrays.
     */
    JSONArray toJSONArray() {
        JSONArray array = new JSONArray();
        array.put(value);
        // Any type other than STICKER, including a null type, is written as "0".
        array.put(type == Type.STICKER ? "1" : "0");
        return array;
    }
}
