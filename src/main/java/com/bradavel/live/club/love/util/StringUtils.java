package com.bradavel.live.club.love.util;

import java.util.List;

public class StringUtils {

    /**
     * Joins the items with the separator between them; a null list gives an empty string.
     */
    public static String join(List<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }
}
