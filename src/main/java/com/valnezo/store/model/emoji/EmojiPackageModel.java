/*
 * Represents a full emoji package (its metadata, emojis, tags and author detail) and converts it
 * between JSON and the SDK EmojiPackage bean in both directions. JSON arrives either as a named
 * member through objectParser or as an array through arrayParser. Each element goes through the
 * private JSON constructor, which hands the nested tags, emojis and author to the Tag, EmojiItem
 * and AuthorDetail parsers. The two bean constructors copy the same metadata and differ only in
 * where the emoji list comes from. toEmojiPackage goes the other way, and getKey makes the guid
 * the entity key.
 */
package com.valnezo.store.model.emoji;

import com.valnezo.core.entity.KeyedEntity;
import com.valnezo.core.json.parse.JsonArrayParser;
import com.valnezo.core.json.parse.JsonFieldParser;
import com.valnezo.util.JsonObjectReader;
import com.valnezo.store.model.Tag;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiPackageModel implements KeyedEntity {
    public final String guid;
    public final String name;
    public final String banner;
    public final String intro;
    public final String copyright;
    public final String author;
    public final long createTime;
    public final long updateTime;
    public final Tag[] tags;
    public final EmojiItem[] emoticions;
    public final String type;
    public final String cover;
    public final int promotion;
    public final String preload;
    public final String chatIcon;
    public final boolean isEmoji;
    public final String recommendPic;
    public final AuthorDetail authorDetail;

    private static class Keys {
        static final String guid = "guid";
        static final String name = "name";
        static final String banner = "banner";
        static final String intro = "intro";
        static final String copyright = "copyright";
        static final String author = "author";
        static final String createTime = "createtime";
        static final String updateTime = "updatetime";
        static final String tags = "tags";
        static final String emoticions = "emoticions";
        static final String type = "type";
        static final String cover = "cover";
        static final String promotion = "promotion";
        static final String preload = "preload";
        static final String chatIcon = "chat_icon";
        static final String isEmoji = "is_emoji";
        static final String recommendPic = "recommend_pic";
        static final String authorDetail = "author_detail";
    }

    private EmojiPackageModel(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString(Keys.guid);
        name = reader.getString(Keys.name);
        banner = reader.getString(Keys.banner);
        intro = reader.getString(Keys.intro);
        copyright = reader.getString(Keys.copyright);
        author = reader.getString(Keys.author);
        // JSON times default to 0, while the bean constructors below use -1 when a Date is absent,
        // so the two sources mark a missing time differently.
        createTime = reader.getLong(Keys.createTime, 0L);
        updateTime = reader.getLong(Keys.updateTime, 0L);
        // tags are filled only from JSON; both bean constructors set them to null.
        tags = reader.getArray(Keys.tags, Tag.parser);
        emoticions = reader.getArray(Keys.emoticions, EmojiItem.arrayParser);
        type = reader.getString(Keys.type);
        cover = reader.getString(Keys.cover);
        promotion = reader.getInt(Keys.promotion, 0);
        preload = reader.getString(Keys.preload);
        chatIcon = reader.getString(Keys.chatIcon);
        isEmoji = reader.getBoolean(Keys.isEmoji, false);
        recommendPic = reader.getString(Keys.recommendPic);
        // The nested author object goes through the field parser of AuthorDetail, which yields
        // null when author_detail is absent or JSON null.
        authorDetail = reader.getObject(Keys.authorDetail, AuthorDetail.objectParser);
    }

    /**
     * Returns null instead of throwing when the member is missing, is JSON null, or fails to
     * parse; the exception is only printed.
     */
    private static EmojiPackageModel parseNested(JSONObject json, String name) {
        if (json.has(name) && !json.isNull(name)) {
            try {
                return new EmojiPackageModel(json.getJSONObject(name));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * There is no null check per element. A JSON null or non-object at index i makes getJSONObject
     * throw; it is caught and slot i stays null, so [{...}, null] gives length 2 with index 1
     * null.
     */
    private static EmojiPackageModel[] parseArray(JSONArray json) {
        int length = json.length();
        EmojiPackageModel[] emojiPackageModels = new EmojiPackageModel[length];
        for (int i = 0; i < length; i++) {
            try {
                emojiPackageModels[i] = new EmojiPackageModel(json.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return emojiPackageModels;
    }

    public static final JsonFieldParser<EmojiPackageModel> objectParser = EmojiPackageModel::parseNested;
    public static final JsonArrayParser<EmojiPackageModel> arrayParser = EmojiPackageModel::parseArray;

    /**
     * Wraps an SDK package using the emojis it already holds. A null Date maps to -1: an update
     * time of 1500000000000 ms is kept as is, while a missing one becomes -1.
     */
    public EmojiPackageModel(EmojiPackage emojiPackage) {
        this.guid = emojiPackage.getGuid();
        this.name = emojiPackage.getName();
        this.banner = emojiPackage.getBanner();
        this.intro = emojiPackage.getIntro();
        this.copyright = emojiPackage.getCopyright();
        this.author = emojiPackage.getAuthor();
        Date createTime = emojiPackage.getCreatetime();
        if (createTime != null) {
            this.createTime = createTime.getTime();
        } else {
            this.createTime = -1L;
        }
        Date updateTime = emojiPackage.getUpdatetime();
        if (updateTime != null) {
            this.updateTime = updateTime.getTime();
        } else {
            this.updateTime = -1L;
        }
        this.tags = null;
        // A null list leaves emoticions null, while an empty list gives a zero-length array, so
        // callers can tell the two apart.
        if (emojiPackage.getEmojis() != null) {
            ArrayList<EmojiItem> items = new ArrayList<EmojiItem>();
            for (Emoji emoji : emojiPackage.getEmojis()) {
                items.add(new EmojiItem(emoji));
            }
            this.emoticions = items.toArray(new EmojiItem[0]);
        } else {
            this.emoticions = null;
        }
        this.type = emojiPackage.getType();
        this.cover = emojiPackage.getCover();
        this.promotion = emojiPackage.getPromotion();
        this.preload = emojiPackage.getPreload();
        this.chatIcon = emojiPackage.getChatIcon();
        this.isEmoji = emojiPackage.is_emoji();
        this.recommendPic = emojiPackage.getRecommend_pic();
        // Author fields come from the same package bean, and that constructor fixes the author's
        // create time at -1.
        this.authorDetail = new AuthorDetail(emojiPackage);
    }

    /**
     * Matches the one-argument constructor except that the emojis come from the separate list and
     * the package's getEmojis is not consulted. Keep the two constructors in step when adding
     * fields.
     */
    public EmojiPackageModel(EmojiPackage emojiPackage, List<Emoji> emojis) {
        this.guid = emojiPackage.getGuid();
        this.name = emojiPackage.getName();
        this.banner = emojiPackage.getBanner();
        this.intro = emojiPackage.getIntro();
        this.copyright = emojiPackage.getCopyright();
        this.author = emojiPackage.getAuthor();
        Date createTime = emojiPackage.getCreatetime();
        if (createTime != null) {
            this.createTime = createTime.getTime();
        } else {
            this.createTime = -1L;
        }
        Date updateTime = emojiPackage.getUpdatetime();
        if (updateTime != null) {
            this.updateTime = updateTime.getTime();
        } else {
            this.updateTime = -1L;
        }
        this.tags = null;
        if (emojis != null) {
            ArrayList<EmojiItem> items = new ArrayList<EmojiItem>();
            for (Emoji emoji : emojis) {
                items.add(new EmojiItem(emoji));
            }
            this.emoticions = items.toArray(new EmojiItem[0]);
        } else {
            this.emoticions = null;
        }
        this.type = emojiPackage.getType();
        this.cover = emojiPackage.getCover();
        this.promotion = emojiPackage.getPromotion();
        this.preload = emojiPackage.getPreload();
        this.chatIcon = emojiPackage.getChatIcon();
        this.isEmoji = emojiPackage.is_emoji();
        this.recommendPic = emojiPackage.getRecommend_pic();
        this.authorDetail = new AuthorDetail(emojiPackage);
    }

    /**
     * Reverses the bean constructors. Times are always turned into Dates, so a stored -1 becomes
     * new Date(-1L) rather than null. Emojis are set only when present, author fields only when
     * authorDetail is non-null (otherwise those setters are never called), and tags are never set.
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
        if (emoticions != null) {
            ArrayList<Emoji> emojis = new ArrayList<Emoji>(emoticions.length);
            for (EmojiItem emoji : emoticions) {
                emojis.add(emoji.toEmoji());
            }
            emojiPackage.setEmojis(emojis);
        }
        emojiPackage.setType(type);
        emojiPackage.setCover(cover);
        emojiPackage.setPromotion(promotion);
        emojiPackage.setPreload(preload);
        emojiPackage.setChatIcon(chatIcon);
        emojiPackage.setIs_emoji(isEmoji);
        emojiPackage.setRecommend_pic(recommendPic);
        if (authorDetail != null) {
            emojiPackage.setAuthorGUID(authorDetail.guid);
            emojiPackage.setAuthorName(authorDetail.name);
            emojiPackage.setAuthorDescription(authorDetail.description);
            emojiPackage.setAuthorIcon(authorDetail.icon);
        }
        return emojiPackage;
    }

    /**
     * Keyed by guid, unlike EmojiCategory, which keys by code.
     */
    @Override
    public Object getKey() {
        return getGuid();
    }

    public String getGuid() {
        return guid;
    }
}
