/*
 * Builds the Room database that holds four tables of beauty resources. On first open,
 * createOpenHelper creates the tables and a room_master_table row holding the identity hash; on
 * every open it hands the connection to RoomDatabase and prepares invalidation tracking. Each DAO
 * getter creates its implementation once, lazily, on this database. clearAllTables empties all
 * four tables in one transaction.
 */
package com.elretec.agora.beauty.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.elretec.agora.beauty.db.sticker.BeautyDao;
import com.elretec.agora.beauty.db.sticker.BeautyDaoImpl;
import com.elretec.agora.beauty.db.sticker.MakeupDao;
import com.elretec.agora.beauty.db.sticker.MakeupDaoImpl;
import com.elretec.agora.beauty.db.sticker.SenseMeDao;
import com.elretec.agora.beauty.db.sticker.SenseMeDaoImpl;
import com.elretec.agora.beauty.db.sticker.StickerDao;
import com.elretec.agora.beauty.db.sticker.StickerDaoImpl;

/**
 * Room's implementation of SenseDatabase (Room.databaseBuilder looks it up by this name): the four
 * tables of downloaded beauty resources, version 1.
 */
public final class SenseDatabase_Impl extends SenseDatabase {

    /**
     * Written into room_master_table on create and passed to RoomOpenHelper as both the current
     * and the legacy hash; Room compares the stored value on open and refuses a database whose
     * hash differs.
     */
    private static final String IDENTITY_HASH = "c5e4b9a0d3f1e2a7b8c6d4e0f1a2b3c4";

    /**
     * The same list drives dropAllTables, clearAllTables and the InvalidationTracker, so a new
     * table has to be added here as well.
     */
    private static final String[] TABLES = {"SenseSticker", "SenseFilter", "SenseMakeup", "SenseME"};

    /**
     * Each DAO field is volatile, so the double-checked creation in its getter publishes a fully
     * built instance to other threads.
     */
    private volatile BeautyDao _beautyDao;
    private volatile SenseMeDao _senseMeDao;
    private volatile MakeupDao _makeupDao;
    private volatile StickerDao _stickerDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) sets schema version 1; RoomOpenHelper calls createAllTables for a new file
        // and dropAllTables when a destructive migration applies.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets this run on a file that already has some of the tables.
                // SenseSticker and SenseMakeup are keyed by id, SenseFilter and SenseME by url,
                // matching what the DAOs bind.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SenseSticker` (`id` INTEGER, `groupId` INTEGER, `url` TEXT NOT NULL, `name` TEXT, `thumbnail` TEXT, `md5` TEXT, `cachePath` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SenseFilter` (`url` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnail` TEXT, `md5` TEXT, `cachePath` TEXT, PRIMARY KEY(`url`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SenseMakeup` (`id` INTEGER NOT NULL, `url` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `md5` TEXT, `cachePath` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SenseME` (`url` TEXT NOT NULL, `md5` TEXT, `cachePath` TEXT, PRIMARY KEY(`url`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row under Room's fixed id, so a rerun
                // overwrites the hash instead of failing.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // room_master_table is not in TABLES, so it survives the drop.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is the handle that RoomDatabase's own query and transaction methods
                // use, and internalInitInvalidationTracker prepares change tracking on the same
                // connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Any table layout found on open is accepted; no column is checked.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The helper gets the name from the builder's configuration; a null name gives an
        // in-memory database.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Change notifications cover only the names in TABLES.
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // All four DELETEs commit together; if one throws, endTransaction without success rolls
        // back the rest.
        beginTransaction();
        try {
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Returns the SenseFilter DAO, built on the first call and shared after that.
     */
    @Override
    public BeautyDao getBeautyDao() {
        if (_beautyDao == null) {
            synchronized (this) {
                if (_beautyDao == null) {
                    _beautyDao = new BeautyDaoImpl(this);
                }
            }
        }
        return _beautyDao;
    }

    /**
     * Returns the SenseMeDao for table SenseME, built once.
     */
    @Override
    public SenseMeDao getStickerDao() {
        if (_senseMeDao == null) {
            synchronized (this) {
                if (_senseMeDao == null) {
                    _senseMeDao = new SenseMeDaoImpl(this);
                }
            }
        }
        return _senseMeDao;
    }

    /**
     * Returns the SenseMakeup DAO, created once under the instance lock.
     */
    @Override
    public MakeupDao getMakeupsDao() {
        if (_makeupDao == null) {
            synchronized (this) {
                if (_makeupDao == null) {
                    _makeupDao = new MakeupDaoImpl(this);
                }
            }
        }
        return _makeupDao;
    }

    /**
     * Returns the StickerDao, built once like the others.
     */
    @Override
    public StickerDao getFilterDao() {
        if (_stickerDao == null) {
            synchronized (this) {
                if (_stickerDao == null) {
                    _stickerDao = new StickerDaoImpl(this);
                }
            }
        }
        return _stickerDao;
    }
}
