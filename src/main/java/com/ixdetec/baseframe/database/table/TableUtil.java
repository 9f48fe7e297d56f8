/*
 * Derives each entity class's table name from its full class name, with dots turned into
 * underscores so the name works unquoted in SQL.
 */
package com.ixdetec.baseframe.database.table;

/**
 * 表名工具
 */
public class TableUtil {

    /**
     * The class's full name with dots as underscores, e.g. com_ixdetec_bqmmsdk_bean_Emoji.
     */
    public static String getTableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }
}
