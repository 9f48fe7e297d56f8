/*
 * Turns a package detail JSON object into one Emoji per usable array entry, kept in array order. A
 * null object or a missing array gives an empty list, never null.
 */
package com.ixdetec.bqmmsdk.loader;

import com.ixdetec.bqmmsdk.bean.Emoji;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the emojis of a package's detail JSON, its "emoticions" array; an emoji without a package
 * id belongs to the package.
 */
public class EmojiJsonParser {

    public static List<Emoji> parse(JSONObject json) {
        List<Emoji> emojis = new ArrayList<Emoji>();
        if (json == null) {
            return emojis;
        }
        JSONArray array = json.optJSONArray("emoticions");
        if (array == null) {
            return emojis;
        }
        // The package's own guid, or null if it is absent, is the fallback package id for every
        // entry.
        String packageGuid = json.optString("guid", null);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped instead of failing the whole parse.
            if (item == null) {
                continue;
            }
            Emoji emoji = new Emoji();
            emoji.setGuid(item.optString("guid", null));
            emoji.setEmoText(item.optString("emo_text", null));
            emoji.setEmoCode(item.optString("emo_code", null));
            // Missing string fields stay null because of the null fallback, and is_emoji defaults
            // to false.
            emoji.setThumbail(item.optString("thumbail", null));
            emoji.setMainImage(item.optString("main_image", null));
            emoji.setPackageId(item.optString("package_id", packageGuid));
            emoji.setIsEmoji(item.optBoolean("is_emoji", false));
            emojis.add(emoji);
        }
        return emojis;
    }
}
