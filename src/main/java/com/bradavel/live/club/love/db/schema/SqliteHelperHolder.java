/*
 * Keeps one SQLiteOpenHelper and gives subclasses its readable or writable database; when asked,
 * the helper opens the database and, on first use, creates or upgrades it.
 */
package com.bradavel.live.club.love.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the DAOs: the open helper they read and write through.
 */
public class SqliteHelperHolder<T> {

    private final SQLiteOpenHelper dbHelper;

    public SqliteHelperHolder(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    protected SQLiteDatabase getReadableDb() {
        return dbHelper.getReadableDatabase();
    }

    protected SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }
}
