/*
 * Writes and reads SenseMakeup rows for MakeupsItem in the same way as BeautyDaoImpl: a reusable
 * INSERT OR REPLACE adapter run in a transaction, and a pooled query by md5 mapped back into a new
 * item. Rows are keyed by the integer id.
 */
package com.elretec.agora.beauty.db.sticker;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elretec.agora.beauty.bean.MakeupsItem;

/**
 * Room DAO for the SenseMakeup table, one row per MakeupsItem, keyed by id.
 */
public final class MakeupDaoImpl implements MakeupDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<MakeupsItem> __insertionAdapterOfMakeupsItem;

    public MakeupDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMakeupsItem = new EntityInsertionAdapter<MakeupsItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SenseMakeup` (`id`,`url`,`name`,`thumbnail`,`md5`,`cachePath`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MakeupsItem item) {
                // id is bound as a long; findByMd5 reads it back with getInt.
                statement.bindLong(1, item.getId());
                // Text goes through BeautyDaoImpl.bindString; url, name and thumbnail are NOT NULL
                // in this table, so a null in any of them fails the insert.
                BeautyDaoImpl.bindString(statement, 2, item.getUrl());
                BeautyDaoImpl.bindString(statement, 3, item.getName());
                BeautyDaoImpl.bindString(statement, 4, item.getThumbnail());
                BeautyDaoImpl.bindString(statement, 5, item.getMd5());
                BeautyDaoImpl.bindString(statement, 6, item.getCachePath());
            }
        };
    }

    @Override
    public void insert(MakeupsItem makeupsItem) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // An item whose id is already stored replaces that row; on an exception the
            // transaction is rolled back.
            this.__insertionAdapterOfMakeupsItem.insert(makeupsItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public MakeupsItem findByMd5(String md5) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select * from SenseMakeup where md5 = ?", 1);
        // Null matches nothing under md5 = ?, so a null md5 returns null.
        if (md5 == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, md5);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, sql, false, null);
        try {
            // An empty result gives null; with several rows sharing this md5, whichever comes
            // first is returned.
            if (!query.moveToFirst()) {
                return null;
            }
            MakeupsItem item = new MakeupsItem();
            item.setId(query.getInt(CursorUtil.getColumnIndexOrThrow(query, "id")));
            item.setUrl(query.getString(CursorUtil.getColumnIndexOrThrow(query, "url")));
            item.setName(query.getString(CursorUtil.getColumnIndexOrThrow(query, "name")));
            item.setThumbnail(query.getString(CursorUtil.getColumnIndexOrThrow(query, "thumbnail")));
            item.setMd5(query.getString(CursorUtil.getColumnIndexOrThrow(query, "md5")));
            item.setCachePath(query.getString(CursorUtil.getColumnIndexOrThrow(query, "cachePath")));
            return item;
        } finally {
            // Closed and released here so the pooled query goes back to Room, even on the early
            // return or a missing column.
            query.close();
            sql.release();
        }
    }
}
