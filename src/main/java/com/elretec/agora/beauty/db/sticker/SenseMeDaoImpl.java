/*
 * Reads the first row of the SenseME table into a SenseMEEntity of url, md5 and cachePath, or
 * returns null when the table is empty.
 */
package com.elretec.agora.beauty.db.sticker;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.elretec.agora.beauty.bean.SenseMEEntity;

/**
 * Room DAO for the SenseME table: the model file's url, md5 and where it was saved.
 */
public final class SenseMeDaoImpl implements SenseMeDao {
    private final RoomDatabase __db;

    public SenseMeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public SenseMEEntity queryEntity() {
        // limit 1 without ORDER BY: with several rows, which one comes back is not fixed.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select * from SenseME limit 1", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, sql, false, null);
        try {
            if (!query.moveToFirst()) {
                return null;
            }
            // Values are passed in the constructor's order: url, md5, cachePath.
            return new SenseMEEntity(query.getString(CursorUtil.getColumnIndexOrThrow(query, "url")),
                    query.getString(CursorUtil.getColumnIndexOrThrow(query, "md5")),
                    query.getString(CursorUtil.getColumnIndexOrThrow(query, "cachePath")));
        } finally {
            // The cursor is closed and the pooled query released on every exit.
            query.close();
            sql.release();
        }
    }
}
