/*
 * A list of text and sticker parts that can be given out two ways: as nested JSON pairs, or as one
 * string of the part values joined.
 */
package com.valnezo.store.visible.messaging;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A message of text and stickers, in order.
 */
public class DTStoreMessage extends ArrayList<DTStoreMessageElement> {
    public DTStoreMessage(int capacity) {
        super(capacity);
    }

    /** The message as [[value, "0" text or "1" sticker], ...]. */
    public JSONArray toJSONArray() {
        JSONArray array = new JSONArray();
        // With parts TEXT "hi " and STICKER "smile@p1", this gives [["hi ","0"],["smile@p1","1"]].
        for (DTStoreMessageElement element : this) {
            array.put(element.toJSONArray());
        }
        return array;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        // Sticker codes are joined in as they are, so the same parts give "hi smile@p1".
        for (DTStoreMessageElement element : this) {
            text.append(element.value);
        }
        return text.toString();
    }
}
