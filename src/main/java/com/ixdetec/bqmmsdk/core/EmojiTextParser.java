/*
 * Converts between message text and emoji data. splitEmojiText cuts a string into plain-text
 * pieces and matched Emoji objects by their bracketed codes. The two JSON helpers read a message
 * encoded as an array of [value, type] pairs, where type "1" or "2" marks an emoji.
 */
package com.ixdetec.bqmmsdk.core;

import com.valnezo.store.model.EmojiCodeItem;
import com.ixdetec.baseframe.utils.LogUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class EmojiTextParser {

    // 解析文本和emoji
    public static List<Object> splitEmojiText(String pattern, List<Emoji> emojis) {
        List<Object> objectList = new ArrayList<Object>();
        // 匹配文本中的emojikey，emojikey形如 [things] 或 [thi ngs]
        Pattern regex = Pattern.compile("\\[([^\\[\\]]+)\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = regex.matcher(pattern);
        int lastEndIndex = 0;
        while (matcher.find()) {
            for (int j = 0; j < emojis.size(); j++) {
                // The inner text must equal an emoCode exactly. An unmatched bracket does not move
                // lastEndIndex, so it stays inside the next text piece: "hi [a] [x]" with emoji a
                // gives "hi ", a, " [x]".
                if (matcher.group(1).equals(emojis.get(j).getEmoCode())) {
                    String text = pattern.substring(lastEndIndex, matcher.start());
                    if (!text.equals("")) {
                        objectList.add(pattern.substring(lastEndIndex, matcher.start()));
                    }
                    objectList.add(emojis.get(j));
                    lastEndIndex = matcher.end();
                    break;
                }
            }
        }
        // Adds any text after the last matched code; an empty input yields an empty list.
        if (lastEndIndex < pattern.length()) {
            objectList.add(pattern.substring(lastEndIndex));
        }
        return objectList;
    }

    public static List<String> getEmojiCodes(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<String> emosCode = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray emojiArray = jsonArray.getJSONArray(i);
                for (int j = 0; j < emojiArray.length(); j++) {
                    // The type must be the string "1" or "2". The check reads the same index on
                    // every pass and breaks after adding, so each pair gives at most one code.
                    if (emojiArray.get(1).equals("1") || emojiArray.get(1).equals("2")) {
                        emosCode.add(emojiArray.get(0).toString());
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            // On malformed input the codes gathered so far are returned.
            LogUtil.error("JSONException when getMsgEmojiCodes");
        }
        return emosCode;
    }

    public static String buildContentCode(JSONArray jsonArray) {
        // A null array gives an empty string here, whereas getEmojiCodes returns null for it.
        if (jsonArray == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray codeObject = jsonArray.getJSONArray(i);
                if (codeObject.length() > 0) {

                    if (codeObject.get(1).equals("1") || codeObject.get(1).equals("2")) {
                        // Emoji pairs become the parsed code in brackets and other pairs are
                        // appended as they are, so [["hi","0"],[c,"1"]] gives "hi" followed by "["
                        // + parsed code + "]".
                        String match = EmojiCodeItem.parse(codeObject.get(0).toString()).code;
                        match = "[" + match + "]";
                        buffer.append(match);
                    } else {
                        buffer.append(codeObject.get(0).toString());
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.error("JSONException when getMsgContentCodeString");
        }
        return buffer.toString();
    }
}
