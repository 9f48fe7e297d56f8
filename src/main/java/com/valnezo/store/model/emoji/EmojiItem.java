/*
 * Represents a single emoji and converts it three ways: from a JSON object through arrayParser
 * (used for a package's emoticions array), from the SDK Emoji bean, and back to an Emoji bean with
 * toEmoji. Its tags travel with it as EmojiTag values and are converted to and from the SDK Tags
 * type in both directions. All fields are final, so each conversion builds a new object.
 */
package com.valnezo.store.model.emoji;

import com.valnezo.core.json.parse.JsonArrayParser;
import com.valnezo.util.JsonObjectReader;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.sop.api.models.open.modelinfos.Tags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiItem {
    public final String guid;
    public final String emoText;
    public final String emoCode;
    public final String thumbnail;
    public final String mainImage;
    public final EmojiTag[] tags;
    public final String packageId;
    public final boolean isEmoji;

    private static class Keys {
        static final String guid = "guid";
        static final String emoText = "emo_text";
        static final String emoCode = "emo_code";
        static final String thumbnail = "thumbail";
        static final String mainImage = "main_image";
        static final String tags = "tags";
        static final String packageId = "package_id";
        static final String isEmoji = "is_emoji";
    }

    private EmojiItem(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString(Keys.guid);
        emoText = reader.getString(Keys.emoText);
        emoCode = reader.getString(Keys.emoCode);
        thumbnail = reader.getString(Keys.thumbnail);
        mainImage = reader.getString(Keys.mainImage);
        tags = reader.getArray(Keys.tags, EmojiTag.arrayParser);
        packageId = reader.getString(Keys.packageId);
        isEmoji = reader.getBoolean(Keys.isEmoji, false);
    }

    /**
     * There is no null check per element. A JSON null element makes getJSONObject throw; the
     * exception is caught and printed and the slot stays null. The result therefore always has the
     * input's length.
     */
    private static EmojiItem[] parseArray(JSONArray json) {
        int length = json.length();
        EmojiItem[] emojis = new EmojiItem[length];
        for (int i = 0; i < length; i++) {
            try {
                emojis[i] = new EmojiItem(json.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return emojis;
    }

    static final JsonArrayParser<EmojiItem> arrayParser = EmojiItem::parseArray;

    /**
     * Copies the bean field by field. A null tag list leaves tags null, while null entries inside
     * the list stay null at the same index: a list of [t, null] gives an array of 2 with index 1
     * null.
     */
    EmojiItem(Emoji emoji) {
        this.guid = emoji.getGuid();
        this.emoText = emoji.getEmoText();
        this.emoCode = emoji.getEmoCode();
        this.thumbnail = emoji.getThumbail();
        this.mainImage = emoji.getMainImage();
        List<Tags> tags = emoji.getTags();
        if (tags != null) {
            this.tags = new EmojiTag[tags.size()];
            for (int i = 0; i < this.tags.length; i++) {
                Tags tag = tags.get(i);
                if (tag != null) {
                    this.tags[i] = new EmojiTag(tag);
                }
            }
        } else {
            this.tags = null;
        }
        this.packageId = emoji.getPackageId();
        this.isEmoji = emoji.isEmoji();
    }

    Emoji toEmoji() {
        Emoji emoji = new Emoji();
        emoji.setGuid(guid);
        emoji.setEmoText(emoText);
        emoji.setEmoCode(emoCode);
        emoji.setThumbail(thumbnail);
        emoji.setMainImage(mainImage);
        // When this item has no tags, setTags is never called on the bean.
        if (tags != null) {
            ArrayList<Tags> tagsArrayList = new ArrayList<>(tags.length);
            // Null slots in tags stay null in the list.
            for (EmojiTag tag : tags) {
                tagsArrayList.add(tag != null ? tag.toTags() : null);
            }
            emoji.setTags(tagsArrayList);
        }
        emoji.setPackageId(packageId);
        emoji.setIsEmoji(isEmoji);
        return emoji;
    }
}
