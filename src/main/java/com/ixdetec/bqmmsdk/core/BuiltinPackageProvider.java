/*
 * Builds the built-in package in memory on each call: first the fixed package fields, then one
 * Emoji per string from EmojiCodePoints, each linked to the package by its guid. Nothing is read
 * from or written to the database here.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.emojidata.EmojiCodePoints;
import com.valnezo.core.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The package every user has from the start: the unicode emojis of the keyboard, each coded by its
 * code point in hex (U+1F600 is "1f600"). It has an author, so the store keeps it with the
 * downloaded packages rather than asking the server for it. Its tab icon, like every package's, is
 * a picture on the store.
 */
public class BuiltinPackageProvider {
    private static final String GUID = "bqmm_builtin_emoji";

    public static EmojiPackage getPackage() {
        EmojiPackage pkg = new EmojiPackage();
        pkg.setGuid(GUID);
        pkg.setName("Emoji");
        pkg.setAuthorGUID(GUID);
        pkg.setIs_emoji(true);
        pkg.setDefaultPackage(true);
        // Marked downloaded because its emojis need no download.
        pkg.setDownstate("1");
        pkg.setChatIcon(AppInfo.serverUrl("https://api.stickers.example:1443/store/images/" + GUID + "-icon.png"));
        List<Emoji> emojis = new ArrayList<Emoji>();
        for (String text : EmojiCodePoints.getEmojiStrings()) {
            // codePointAt reads the whole surrogate pair, so U+1F64F gives "1f64f", where charAt
            // would give only the high surrogate. That emoji's guid is then
            // bqmm_builtin_emoji_1f64f.
            String code = Integer.toHexString(text.codePointAt(0));
            Emoji emoji = new Emoji();
            emoji.setGuid(GUID + "_" + code);
            emoji.setEmoCode(code);
            emoji.setEmoText(text);
            emoji.setPackageId(GUID);
            emoji.setIsEmoji(true);
            emoji.setDefaultEmoji(true);
            emojis.add(emoji);
        }
        pkg.setEmojis(emojis);
        return pkg;
    }
}
