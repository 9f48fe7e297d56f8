/*
 * Builds a new list on each call: 80 code points, each outside the basic plane, so every string is
 * a two-char surrogate pair.
 */
package com.ixdetec.bqmmsdk.emojidata;

import java.util.ArrayList;
import java.util.List;

/**
 * The unicode emojis of the keyboard's emoji tab: the emoticon block U+1F600 to U+1F64F.
 */
public class EmojiCodePoints {

    public static List<String> getEmojiStrings() {
        List<String> emojis = new ArrayList<String>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        return emojis;
    }
}
