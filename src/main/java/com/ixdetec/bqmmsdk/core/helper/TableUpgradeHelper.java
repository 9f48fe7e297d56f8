/*
 * Adds columns to existing tables so an upgraded database matches the entity classes.
 */
package com.ixdetec.bqmmsdk.core.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdetec.baseframe.database.SqlBuilder;
import com.ixdetec.baseframe.database.table.ColumnInfo;
import com.ixdetec.baseframe.database.table.TableInfo;

import java.util.HashSet;

/**
 * Schema steps of a database upgrade.
 */
public class TableUpgradeHelper {

    /**
     * Adds the entity's named columns its table lacks, with the types of its fields; a table not
     * made yet is made whole from the entity.
     */
    public static void addColumns(SQLiteDatabase db, Class<?> clazz, String... columns) {
        TableInfo info = TableInfo.get(clazz);
        HashSet<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + info.getTableName() + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        // No columns means no table, so the whole table is made from the class and the named
        // columns are not needed.
        if (existing.isEmpty()) {
            db.execSQL(SqlBuilder.createTableSql(clazz));
            return;
        }
        for (String name : columns) {
            ColumnInfo column = info.columnInfos.get(name);
            // Names the entity does not map are skipped, and columns already present are left
            // alone, so a second call with the same names changes nothing. For example, asking for
            // "tags" on a table without it runs ADD COLUMN tags with that field's SQL type.
            if (column != null && !existing.contains(name)) {
                db.execSQL("ALTER TABLE " + info.getTableName() + " ADD COLUMN " + name + " "
                        + column.getSqlType());
            }
        }
    }
}
