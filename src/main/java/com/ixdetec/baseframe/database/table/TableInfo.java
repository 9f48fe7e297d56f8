/*
 * Builds, once per entity class, the map from its fields to a table: its name, key column,
 * ordinary columns and relation fields, all found by reflection over the class and its
 * superclasses. The results are cached in a static map keyed by class name, so every SqlBuilder
 * call for a class reads the same instance and the same column order. tableCreated is a per-class
 * flag that callers set and read to know whether the CREATE TABLE has run.
 */
package com.ixdetec.baseframe.database.table;

import com.ixdetec.baseframe.database.ManyToOneInfo;
import com.ixdetec.baseframe.database.OneToManyInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 实体类与数据表的映射: the field named id (or _id) is the primary key, every other instance field
 * of a supported type is a column of the same name, and fields holding a relation are kept apart.
 */
public class TableInfo {
    /**
     * Shared by all threads; get is synchronized so only one instance is built per class name.
     */
    private static final HashMap<String, TableInfo> tables = new HashMap<String, TableInfo>();

    private final String tableName;
    private ColumnInfo primaryKey;
    private boolean tableCreated;
    /**
     * Insertion order is field order, with subclass fields before superclass ones, and SqlBuilder
     * relies on this one order for names, marks and values.
     */
    public final LinkedHashMap<String, ColumnInfo> columnInfos = new LinkedHashMap<String, ColumnInfo>();
    // A field typed ManyToOneInfo sits here and one typed OneToManyInfo in manyToOneMetas, the way
    // CursorMapper reads them.
    public final HashMap<String, OneToManyMeta> oneToManyMetas = new HashMap<String, OneToManyMeta>();
    public final HashMap<String, ManyToOneMeta> manyToOneMetas = new HashMap<String, ManyToOneMeta>();

    private TableInfo(Class<?> clazz) {
        tableName = TableUtil.getTableName(clazz);
        // Walks from the class itself up to, but not including, Object, so inherited fields are
        // mapped too.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static and transient fields never become columns, and synthetic fields, such as
                // the outer-instance link of an inner class, are skipped too.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic()) {
                    continue;
                }
                String name = field.getName();
                // A name already taken by a subclass field wins over a superclass field of the
                // same name, so a hidden field never becomes a second column or key.
                if (columnInfos.containsKey(name) || (primaryKey != null
                        && primaryKey.getColumnName().equals(name))) {
                    continue;
                }
                if (field.getType() == ManyToOneInfo.class) {
                    oneToManyMetas.put(name, new OneToManyMeta(field));
                } else if (field.getType() == OneToManyInfo.class) {
                    manyToOneMetas.put(name, new ManyToOneMeta(field));
                } else if (ColumnInfo.isSupported(field.getType())) {
                    // The first supported field named id or _id becomes the key; a later field
                    // with the other name is kept as an ordinary column.
                    if (primaryKey == null && ("id".equals(name) || "_id".equals(name))) {
                        primaryKey = new ColumnInfo(field);
                    } else {
                        columnInfos.put(name, new ColumnInfo(field));
                    }
                }
            }
        }
        if (primaryKey == null) {
            // A class with no supported id or _id field can't be mapped at all.
            throw new RuntimeException(clazz.getName() + " has no id field");
        }
    }

    public static synchronized TableInfo get(Class<?> clazz) {
        TableInfo info = tables.get(clazz.getName());
        if (info == null) {
            info = new TableInfo(clazz);
            tables.put(clazz.getName(), info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    public ColumnInfo getPrimaryKeyColumn() {
        return primaryKey;
    }

    /**
     * Whole-number keys are filled in by SQLite.
     */
    public boolean isAutoIncrement() {
        // Example: an int or Long key counts, but a short or String key does not, so insertSql
        // always writes it.
        Class<?> type = primaryKey.getDataType();
        return type == int.class || type == Integer.class || type == long.class
                || type == Long.class;
    }

    public boolean isTableCreated() {
        return tableCreated;
    }

    public void setTableCreated(boolean tableCreated) {
        this.tableCreated = tableCreated;
    }
}
