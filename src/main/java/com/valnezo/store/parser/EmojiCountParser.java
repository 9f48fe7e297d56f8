/*
 * Reads an emoji count object stored under a given key into an EmojiCountInfo. Only object lookup
 * is supported, and constructFromObject delegates to parseFromObject.
 */
package com.valnezo.store.parser;

import com.valnezo.core.service.JsonConstructor;
import com.valnezo.store.remote.model.EmojiCountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiCountParser
extends JsonConstructor {
    public EmojiCountInfo parseFromObject(JSONObject object, String key) {
        try {
            // The nested object must exist. A missing key or a non-object value throws
            // JSONException, which is caught below, and the method returns null.
            object = object.getJSONObject(key);
            EmojiCountInfo result = new EmojiCountInfo();
            // A field that is absent or JSON null is left at EmojiCountInfo's default rather than
            // failing the whole parse.
            if (object.has("newEmojiCount") && !object.isNull("newEmojiCount")) {
                result.setNewEmojiCount(object.getInt("newEmojiCount"));
            }
            if (object.has("newEmojiCountTimestamp") && !object.isNull("newEmojiCountTimestamp")) {
                result.setNewEmojiCountTimestamp(object.getString("newEmojiCountTimestamp"));
            }
            return result;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object constructFromObject(JSONObject object, String key) {
        return parseFromObject(object, key);
    }
}
