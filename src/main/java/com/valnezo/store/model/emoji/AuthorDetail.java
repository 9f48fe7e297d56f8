/*
 * Holds a package author's guid, name, icon, description and creation time, taken either from the
 * author getters of the SDK EmojiPackage or from a nested JSON object. The JSON path goes through
 * objectParser, which the package model gives its reader for the author_detail member. That parser
 * yields null when the member is missing or JSON null, or when getJSONObject throws.
 */
package com.valnezo.store.model.emoji;

import com.valnezo.core.json.parse.JsonFieldParser;
import com.valnezo.util.JsonObjectReader;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorDetail {
    public final String guid;
    public final String name;
    public final String icon;
    public final String description;
    public final long createTime;

    private static class Keys {
        static final String guid = "guid";
        static final String name = "name";
        static final String icon = "icon";
        static final String description = "description";
        static final String createTime = "createtime";
    }

    AuthorDetail(EmojiPackage emojiPackage) {
        this.guid = emojiPackage.getAuthorGUID();
        this.name = emojiPackage.getAuthorName();
        this.icon = emojiPackage.getAuthorIcon();
        this.description = emojiPackage.getAuthorDescription();
        // The package bean supplies no author time here, so -1 is used, the same default the JSON
        // constructor passes for createtime.
        this.createTime = -1L;
    }

    private AuthorDetail(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString(Keys.guid);
        name = reader.getString(Keys.name);
        icon = reader.getString(Keys.icon);
        description = reader.getString(Keys.description);
        createTime = reader.getLong(Keys.createTime, -1L);
    }

    private static AuthorDetail parseNested(JSONObject json, String name) {
        if (json.has(name) && !json.isNull(name)) {
            try {
                return new AuthorDetail(json.getJSONObject(name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static final JsonFieldParser<AuthorDetail> objectParser = AuthorDetail::parseNested;
}
