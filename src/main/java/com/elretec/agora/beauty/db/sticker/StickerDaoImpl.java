/*
 * Stores and looks up sticker records in the SenseSticker table of a Room database. The
 * constructor builds an insertion adapter that binds the seven StickerItem properties to an INSERT
 * OR REPLACE statement. insert runs that adapter inside a transaction on the database passed in.
 * findByMd5 runs a one-parameter select and maps the first row back into a StickerItem. Both
 * methods use the same RoomDatabase instance and first assert that they are not being called from
 * within a suspending transaction.
 */
package com.elretec.agora.beauty.db.sticker;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elretec.agora.beauty.bean.StickerItem;

public final class StickerDaoImpl implements StickerDao {
    /**
     * Supplied once by the constructor and shared by both methods for transactions and queries.
     */
    private final RoomDatabase __db;

    /**
     * Created once in the constructor and reused for every insert; the adapter compiles its
     * statement from createQuery and calls bind once for each entity.
     */
    private final EntityInsertionAdapter<StickerItem> __insertionAdapterOfStickerItem;



    public StickerDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStickerItem = new EntityInsertionAdapter<StickerItem>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row whose id already exists is replaced rather than
                // rejected, so inserting two stickers with the same id leaves one row holding the
                // newer values. The column order here fixes the 1-based indexes used in bind.
                return "INSERT OR REPLACE INTO `SenseSticker` (`id`,`groupId`,`url`,`name`,`thumbnail`,`md5`,`cachePath`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StickerItem stickerItem) {
                // Each nullable property binds NULL explicitly, and indexes 1 to 7 must stay in
                // step with the column list above; for example, md5 is the sixth column and so
                // binds at index 6.
                if (stickerItem.getId() == null) {
                    statement.bindNull(1);
                } else {
                    // The Integer id is widened to long because SQLite statements bind integers as
                    // long.
                    statement.bindLong(1, (long) stickerItem.getId());
                }
                if (stickerItem.getGroupId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, (long) stickerItem.getGroupId());
                }
                if (stickerItem.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, stickerItem.getUrl());
                }
                if (stickerItem.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, stickerItem.getName());
                }
                if (stickerItem.getThumbnail() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, stickerItem.getThumbnail());
                }
                if (stickerItem.getMd5() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, stickerItem.getMd5());
                }
                if (stickerItem.getCachePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, stickerItem.getCachePath());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<StickerItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SenseSticker` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StickerItem stickerItem) {
                if (stickerItem.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) stickerItem.getId());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<StickerItem>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `SenseSticker` SET `id` = ?,`groupId` = ?,`url` = ?,`name` = ?,`thumbnail` = ?,`md5` = ?,`cachePath` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StickerItem stickerItem) {
                if (stickerItem.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) stickerItem.getId());
                }
                if (stickerItem.getGroupId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, (long) stickerItem.getGroupId());
                }
                if (stickerItem.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, stickerItem.getUrl());
                }
                if (stickerItem.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, stickerItem.getName());
                }
                if (stickerItem.getThumbnail() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, stickerItem.getThumbnail());
                }
                if (stickerItem.getMd5() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, stickerItem.getMd5());
                }
                if (stickerItem.getCachePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, stickerItem.getCachePath());
                }
                if (stickerItem.getId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, (long) stickerItem.getId());
                }
            }
        };
    }



    @Override
    public void insert(StickerItem stickerItem) {
        // Room rejects calls made from within a suspending transaction here, before the blocking
        // transaction below is opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfStickerItem.insert(stickerItem);
            // Marking success before endTransaction makes the insert commit; if the insert throws,
            // this line is skipped and the finally block ends the transaction without committing.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public StickerItem findByMd5(String md5) {
        // Acquires a pooled query with one bind slot; it must be released in the finally block so
        // the pool can reuse it.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select * from SenseSticker where md5 = ?",1);
        // A null md5 binds NULL, and because md5 = NULL is never true in SQL, that lookup finds no
        // row and the method returns null.
        if(md5 == null){
            sql.bindNull(1);
        }else{
            sql.bindString(1,md5);
        }
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.__db;
        // Runs the query on the same database without copying the cursor and without a
        // cancellation signal.
        Cursor query = DBUtil.query(roomDatabase, sql, false, null);
        try {
            // Column indexes are resolved by name before any row is read; a missing column throws
            // instead of silently reading the wrong field.
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int groupIdIndex = CursorUtil.getColumnIndexOrThrow(query, "groupId");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(query, "url");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail");
            int md5Index = CursorUtil.getColumnIndexOrThrow(query, "md5");
            int cachePathIndex = CursorUtil.getColumnIndexOrThrow(query, "cachePath");
                StickerItem stickerItem;
                // Only the first matching row is read, so if several stickers share an md5, the
                // later rows are ignored; an empty result yields null.
                if (query.moveToFirst()) {
                    StickerItem firstMatch = new StickerItem();
                    // id and groupId are checked for NULL because getInt returns 0 for a NULL
                    // column, which could not be told apart from a real 0.
                    if (query.isNull(idIndex)) {
                        firstMatch.setId(null);
                    } else {
                        firstMatch.setId(Integer.valueOf(query.getInt(idIndex)));
                    }
                    if (query.isNull(groupIdIndex)) {
                        firstMatch.setGroupId(null);
                    } else {
                        firstMatch.setGroupId(Integer.valueOf(query.getInt(groupIdIndex)));
                    }
                    // String columns need no null check, since getString returns null for a NULL
                    // column.
                    firstMatch.setUrl(query.getString(urlIndex));
                    firstMatch.setName(query.getString(nameIndex));
                    firstMatch.setThumbnail(query.getString(thumbnailIndex));
                    firstMatch.setMd5(query.getString(md5Index));
                    firstMatch.setCachePath(query.getString(cachePathIndex));
                    stickerItem = firstMatch;
                } else {
                    stickerItem = null;
                }
                return stickerItem;

        } finally {
            // The cursor is closed and the query released even when mapping a row throws.
            query.close();
            sql.release();
        }
    }
}
