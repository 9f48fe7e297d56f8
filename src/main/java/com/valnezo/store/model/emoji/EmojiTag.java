/*
 * Holds an emoji tag's guid and label and converts it from JSON, from the SDK Tags bean, and back
 * to a Tags bean. EmojiItem uses arrayParser for its tags array. It uses the Tags constructor and
 * toTags when moving between its own form and the SDK Emoji.
 */
package com.valnezo.store.model.emoji;

import com.valnezo.core.json.parse.JsonArrayParser;
import com.valnezo.util.JsonObjectReader;

import com.ixdetec.sop.api.models.open.modelinfos.Tags;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiTag {
    public final String guid;
    public final String label;

    private EmojiTag(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString(Keys.guid);
        label = reader.getString(Keys.label);
    }

    private static class Keys {
        static final String guid = "guid";
        static final String label = "label";
    }

    /**
     * A JSON null or non-object element is caught and leaves null at its index, so the output is
     * always as long as the input.
     */
    private static EmojiTag[] parseArray(JSONArray json) {
        int length = json.length();
        EmojiTag[] tags = new EmojiTag[length];
        for (int i = 0; i < length; i++) {
            try {
                tags[i] = new EmojiTag(json.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tags;
    }

    static final JsonArrayParser<EmojiTag> arrayParser = EmojiTag::parseArray;

    EmojiTag(Tags tag) {
        this.guid = tag.getGuid();
        this.label = tag.getLabel();
    }

    Tags toTags() {
        Tags tags = new Tags();
        tags.setGuid(guid);
        tags.setLabel(label);
        return tags;
    }
}
