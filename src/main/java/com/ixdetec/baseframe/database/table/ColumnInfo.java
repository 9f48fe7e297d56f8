/*
 * Reads and writes one entity field by reflection as a SQLite column named after the field.
 * getValue turns the Java value into what gets bound, getSqlType picks the declared column type,
 * and setValue parses the text read back from a row into the field's type. TableInfo uses
 * isSupported to decide which fields become ColumnInfo objects at all.
 */
package com.ixdetec.baseframe.database.table;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 字段与数据库列的映射
 */
public class ColumnInfo {
    private final Field field;
    private final String columnName;

    public ColumnInfo(Field field) {
        this.field = field;
        this.columnName = field.getName();
        // Lets get and set reach private and protected fields of the entity.
        field.setAccessible(true);
    }

    /**
     * Java types the table can hold; fields of any other type are not mapped.
     */
    static boolean isSupported(Class<?> type) {
        return type == String.class || type == int.class || type == Integer.class
                || type == long.class || type == Long.class || type == short.class
                || type == Short.class || type == boolean.class || type == Boolean.class
                || type == float.class || type == Float.class || type == double.class
                || type == Double.class || type == Date.class || type == java.sql.Date.class;
    }

    public String getColumnName() {
        return columnName;
    }

    public Class<?> getDataType() {
        return field.getType();
    }

    /**
     * SQLite type of the column: whole numbers, booleans and dates are INTEGER (a date as
     * milliseconds), fractions REAL, text TEXT.
     */
    public String getSqlType() {
        // Only supported types reach here; any type that is neither text nor a fraction, including
        // boolean and both date types, falls to INTEGER.
        Class<?> type = field.getType();
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /**
     * Value to bind for this column: booleans become 1 or 0, dates their milliseconds.
     */
    public Object getValue(Object entity) {
        try {
            Object value = field.get(entity);
            if (value instanceof Boolean) {
                return ((Boolean) value) ? 1 : 0;
            } else if (value instanceof Date) {
                // Also covers java.sql.Date, which extends Date, so both date types are bound as
                // milliseconds; a Date at the epoch gives 0L.
                return ((Date) value).getTime();
            }
            return value;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the field from the text SQLite gives back for the column; a null value leaves
     * primitives at their default.
     */
    public void setValue(Object entity, String value) {
        Class<?> type = field.getType();
        try {
            if (type == String.class) {
                field.set(entity, value);
            } else if (value == null || value.length() == 0) {
                if (!type.isPrimitive()) {
                    // A boxed or date field is cleared to null, while a primitive field keeps
                    // whatever value it had.
                    field.set(entity, null);
                }
            } else if (type == int.class || type == Integer.class) {
                // Parses through double so text such as 42.0 still loads, giving 42; fractions are
                // cut toward zero, so 2.9 gives 2.
                field.set(entity, (int) Double.parseDouble(value));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, parseLong(value));
            } else if (type == short.class || type == Short.class) {
                field.set(entity, (short) Double.parseDouble(value));
            } else if (type == float.class || type == Float.class) {
                field.set(entity, Float.parseFloat(value));
            } else if (type == double.class || type == Double.class) {
                field.set(entity, Double.parseDouble(value));
            } else if (type == boolean.class || type == Boolean.class) {
                // Only 1, or true in any case, gives true; 0, false and any other text give false.
                field.set(entity, "1".equals(value) || "true".equalsIgnoreCase(value));
            } else if (type == Date.class) {
                // The text must be whole milliseconds, the form getValue writes.
                field.set(entity, new Date(Long.parseLong(value)));
            } else if (type == java.sql.Date.class) {
                field.set(entity, new java.sql.Date(Long.parseLong(value)));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Tries an exact long first, which keeps large values such as millisecond times that a double
     * would round. Only text like 12.5 falls back to double, giving 12.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(value);
        }
    }
}
