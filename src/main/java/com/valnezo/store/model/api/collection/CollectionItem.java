/*
 * Wraps one JSON object and picks the content class from its "type". getCode gives the content's
 * identifier, whichever kind it is, and toJson hands back the object the item was read from.
 */
package com.valnezo.store.model.api.collection;

import com.valnezo.core.json.parse.JsonFieldParser;
import com.valnezo.store.model.entity.collection.EmojiContent;
import com.valnezo.store.model.entity.collection.GifContent;

import org.json.JSONObject;

/**
 * An item of the user's collection: a sticker ("emoji") or a GIF ("gif") with its content.
 */
public class CollectionItem {
    public static final JsonFieldParser<CollectionItem> PARSER = (json, key) -> {
        JSONObject object = json.optJSONObject(key);
        return object == null ? null : new CollectionItem(object);
    };
    public final String type;
    public final Object content;
    /**
     * The source object is kept so that toJson can return it exactly as received.
     */
    private final JSONObject json;

    public CollectionItem(JSONObject json) {
        this.json = json;
        // A missing type gives null, which the branch below reads as a sticker.
        type = json.optString("type", null);
        JSONObject contentJson = json.optJSONObject("content");
        if (contentJson == null) {
            content = null;
        } else if ("gif".equals(type)) {
            content = new GifContent(contentJson);
        } else {
            content = new EmojiContent(contentJson);
        }
    }

    /** The code the collection knows the item by: a sticker's code, a GIF's id. */
    public String getCode() {
        if (content instanceof EmojiContent) {
            return ((EmojiContent) content).emoCode;
        }
        if (content instanceof GifContent) {
            return ((GifContent) content).id;
        }
        // Reached only when the item has no "content" object.
        return null;
    }

    public JSONObject toJson() {
        // This is the same instance the item was built from, so changes made to it show up in the
        // item's JSON.
        return json;
    }
}
