/*
 * Tells whether a string holds at least one character in the CJK unified ideograph range U+4E00 to
 * U+9FA5.
 */
package com.bradavel.live.club.love.locale;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 判断是否含有中文
 */

public class ChineseTextUtil {

    public static String defaultLanguage = "zh";


    /**
     * 判断是否含有中文
     */
    public static boolean containsChinese(String text) {

        String regex = "[\u4e00-\u9fa5]";

        // The pattern is compiled on every call. find stops at the first match, so "abc中" gives
        // true and "abc" gives false.
        Pattern p = Pattern.compile(regex);

        Matcher m = p.matcher(text);

        if (m.find())
            return true;
        return false;
    }
}
