/*
 * Reads a word and an action code. A missing word is null, and a missing action reads as 0, the
 * same as an explicit 0.
 */
package com.valnezo.core.service.model.whitelist;

import org.json.JSONObject;

/**
 * A word to add (action 0) to or remove (action 1) from the white list.
 */
public class WhiteListItem {
    private final String word;
    private final int action;

    public WhiteListItem(JSONObject json) {
        word = json.optString("word", null);
        action = json.optInt("action", 0);
    }

    public String getWord() {
        return word;
    }

    public int getAction() {
        return action;
    }
}
