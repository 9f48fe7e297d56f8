/*
 * Writes and reads SenseFilter rows for FilterItem. insert binds five fields into an INSERT OR
 * REPLACE inside a transaction. findByMd5 runs a pooled one-argument query and maps the first row
 * back into a new item. bindString is shared with MakeupDaoImpl for every text column.
 */
package com.elretec.agora.beauty.db.sticker;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elretec.agora.beauty.bean.FilterItem;

/**
 * Room DAO for the SenseFilter table, one row per FilterItem, keyed by url.
 */
public final class BeautyDaoImpl implements BeautyDao {
    private final RoomDatabase __db;

    /**
     * Built once with the statement text and the binder, then reused by every insert.
     */
    private final EntityInsertionAdapter<FilterItem> __insertionAdapterOfFilterItem;

    public BeautyDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFilterItem = new EntityInsertionAdapter<FilterItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SenseFilter` (`url`,`name`,`thumbnail`,`md5`,`cachePath`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FilterItem item) {
                bindString(statement, 1, item.getUrl());
                bindString(statement, 2, item.getName());
                bindString(statement, 3, item.getThumbnail());
                bindString(statement, 4, item.getMd5());
                bindString(statement, 5, item.getCachePath());
            }
        };
    }

    /**
     * SQLite statements reject a null string bind, so null becomes an SQL NULL; a null url or name
     * still fails the insert, since those columns are NOT NULL without a default.
     */
    static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public void insert(FilterItem filterItem) {
        // A failed insert throws, and endTransaction without success rolls it back; under INSERT
        // OR REPLACE, a second filter with the same url overwrites the first.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfFilterItem.insert(filterItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public FilterItem findByMd5(String md5) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select * from SenseFilter where md5 = ?", 1);
        // A null md5 is bound as NULL, and md5 = NULL is never true in SQL, so it finds no row and
        // returns null.
        if (md5 == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, md5);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, sql, false, null);
        try {
            // With several rows sharing this md5, only the first row the cursor gives is returned;
            // without ORDER BY that order is not fixed.
            if (!query.moveToFirst()) {
                return null;
            }
            FilterItem item = new FilterItem();
            item.setUrl(query.getString(CursorUtil.getColumnIndexOrThrow(query, "url")));
            item.setName(query.getString(CursorUtil.getColumnIndexOrThrow(query, "name")));
            item.setThumbnail(query.getString(CursorUtil.getColumnIndexOrThrow(query, "thumbnail")));
            item.setMd5(query.getString(CursorUtil.getColumnIndexOrThrow(query, "md5")));
            item.setCachePath(query.getString(CursorUtil.getColumnIndexOrThrow(query, "cachePath")));
            return item;
        } finally {
            // The cursor and the pooled query are both given back here, even on the early null
            // return.
            query.close();
            sql.release();
        }
    }
}
