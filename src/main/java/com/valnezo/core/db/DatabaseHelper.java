/*
 * Opens the SQLite file valnezo_sdk.db at schema version 1 and creates its two tables the first
 * time the file is made.
 */
package com.valnezo.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database: the keyword white list of each app and when it was synced.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "valnezo_sdk.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key allows each word only once per app.
        db.execSQL("CREATE TABLE white_list (app_id TEXT NOT NULL, word TEXT NOT NULL, insert_order INTEGER, PRIMARY KEY (app_id, word))");
        // One metadata row per app, keyed by app_id.
        db.execSQL("CREATE TABLE white_list_metadata (app_id TEXT PRIMARY KEY, version INTEGER, sync_time INTEGER)");
    }

    /**
     * SQLiteOpenHelper calls this only when the version passed to super rises, and that version is
     * fixed at 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The first call creates the file and runs onCreate. Later calls return the open database.
     */
    public SQLiteDatabase open() {
        return getWritableDatabase();
    }
}
