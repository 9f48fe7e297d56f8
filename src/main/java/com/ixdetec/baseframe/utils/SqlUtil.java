/*
 * Escapes one value for SQL text by doubling each single quote, so it's becomes it''s.
 */
package com.ixdetec.baseframe.utils;

/**
 * Makes text safe inside a single-quoted SQL literal; null gives the empty text.
 */
public class SqlUtil {

    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("'", "''");
    }
}
