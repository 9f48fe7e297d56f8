/*
 * Carries one emoji package's metadata, without its emojis, between JSON and the SDK EmojiPackage
 * bean. It is built from a JSON object, usually through arrayParser when an EmojiCategory reads
 * its emoticion_packages array. toJson writes it back under the same keys, and toEmojiPackage
 * turns it into an EmojiPackage. The constructor and toJson cover the same sixteen keys, so
 * reading and then writing keeps every field listed in Keys.
 */
package com.valnezo.store.model.emoji;

import com.valnezo.core.json.encode.JsonEncodable;
import com.valnezo.core.json.parse.JsonArrayParser;
import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.util.JsonObjectReader;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiPackageData implements JsonEncodable {
    public final String guid;
    public final String name;
    public final String banner;
    public final String intro;
    public final String copyright;
    public final String author;
    public final long createTime;
    public final long updateTime;
    public final String type;
    public final int promotion;
    public final String cover;
    public final String preload;
    public final String sdkType;
    public final boolean isEmoji;
    public final String chatIcon;
    public final String recommendPic;

    private static class Keys {
        static final String guid = "guid";
        static final String name = "name";
        static final String banner = "banner";
        static final String intro = "intro";
        static final String copyright = "copyright";
        static final String author = "author";
        static final String createTime = "createtime";
        static final String updateTime = "updatetime";
        static final String type = "type";
        static final String promotion = "promotion";
        static final String cover = "cover";
        static final String preload = "preload";
        static final String sdkType = "sdk_type";
        static final String isEmoji = "is_emoji";
        static final String chatIcon = "chat_icon";
        static final String recommendPic = "recommend_pic";
    }

    public EmojiPackageData(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString(Keys.guid);
        name = reader.getString(Keys.name);
        banner = reader.getString(Keys.banner);
        intro = reader.getString(Keys.intro);
        copyright = reader.getString(Keys.copyright);
        author = reader.getString(Keys.author);
        // Times are read as longs so millisecond values are held in full; missing times become 0.
        createTime = reader.getLong(Keys.createTime, 0);
        updateTime = reader.getLong(Keys.updateTime, 0);
        type = reader.getString(Keys.type);
        // promotion falls back to 0 and is written with putInt, matching its int type.
        promotion = reader.getInt(Keys.promotion, 0);
        cover = reader.getString(Keys.cover);
        preload = reader.getString(Keys.preload);
        sdkType = reader.getString(Keys.sdkType);
        // A missing is_emoji is read as false.
        isEmoji = reader.getBoolean(Keys.isEmoji, false);
        chatIcon = reader.getString(Keys.chatIcon);
        recommendPic = reader.getString(Keys.recommendPic);
    }

    /**
     * Follows the same slot-per-index rule as the category parser: JSON null and elements that
     * fail to parse leave null at their index, so callers iterating the result must skip nulls.
     */
    private static EmojiPackageData[] parseArray(JSONArray json) {
        int length = json.length();
        EmojiPackageData[] emojis = new EmojiPackageData[length];
        for (int i = 0; i < length; i++) {
            if (!json.isNull(i)) {
                try {
                    emojis[i] = new EmojiPackageData(json.getJSONObject(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return emojis;
    }

    public static final JsonArrayParser<EmojiPackageData> arrayParser = EmojiPackageData::parseArray;

    /**
     * Mirrors the constructor key for key, so EmojiCategory.toJson can nest packages that this
     * class's parser can read back.
     */
    @Override
    public JSONObject toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue(Keys.guid, guid);
        builder.putValue(Keys.name, name);
        builder.putValue(Keys.banner, banner);
        builder.putValue(Keys.intro, intro);
        builder.putValue(Keys.copyright, copyright);
        builder.putValue(Keys.author, author);
        // Times go out as longs, as they were read.
        builder.putValue(Keys.createTime, createTime);
        builder.putValue(Keys.updateTime, updateTime);
        builder.putValue(Keys.type, type);
        builder.putInt(Keys.promotion, promotion);
        builder.putValue(Keys.cover, cover);
        builder.putValue(Keys.preload, preload);
        builder.putValue(Keys.sdkType, sdkType);
        builder.putValue(Keys.isEmoji, isEmoji);
        builder.putValue(Keys.chatIcon, chatIcon);
        builder.putValue(Keys.recommendPic, recommendPic);
        return builder.json;
    }

    /**
     * Builds a new bean on each call. Times become Date objects from the stored millisecond
     * values: a createtime of 1500000000000 turns into new Date(1500000000000L), and a missing
     * time, stored as 0, becomes the epoch rather than null.
     */
    public EmojiPackage toEmojiPackage() {
        EmojiPackage emojiPackage = new EmojiPackage();
        emojiPackage.setGuid(guid);
        emojiPackage.setName(name);
        emojiPackage.setBanner(banner);
        emojiPackage.setIntro(intro);
        emojiPackage.setCopyright(copyright);
        emojiPackage.setAuthor(author);
        emojiPackage.setCreatetime(new Date(createTime));
        emojiPackage.setUpdatetime(new Date(updateTime));
        emojiPackage.setType(type);
        emojiPackage.setPromotion(promotion);
        emojiPackage.setCover(cover);
        emojiPackage.setPreload(preload);
        emojiPackage.setIs_emoji(isEmoji);
        emojiPackage.setChatIcon(chatIcon);
        emojiPackage.setRecommend_pic(recommendPic);
        return emojiPackage;
    }
}
