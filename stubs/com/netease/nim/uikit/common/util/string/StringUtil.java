// Stand-in for the IM UI kit's StringUtil.
package com.netease.nim.uikit.common.util.string;

import java.util.UUID;

public class StringUtil {
    /** The text without its leading and trailing blanks (spaces, tabs, line breaks); null stays null. */
    public static String removeBlanks(String content) {
        return content == null ? null : content.replaceAll("^\\s+|\\s+$", "");
    }

    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
