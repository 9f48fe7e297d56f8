/*
 * Opens the app's SQLite database as a process-wide singleton and hands out a lazily built UserDao
 * bound to it. When the database file is first created, it runs UserDao's table SQL and then the
 * SQL from TableMigration.
 */
package com.bradavel.live.club.love.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradavel.live.club.love.db.schema.TableMigration;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Schema version passed to SQLiteOpenHelper. Raising it makes the framework call onUpgrade on
     * existing databases.
     */
    private static final int version = 4;
    private UserDao userDao;
    static DbHelper instance;

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's. The file name is
                    // fixed, so every caller shares one database.
                    instance = new DbHelper(context.getApplicationContext(), "love_club.db");
                }
            }
        }
        return instance;
    }

    private DbHelper(Context context, String dbName) {
        super(context, dbName, null, version);
    }

    /**
     * 获取用户dao
     */
    public synchronized UserDao getUserDao() {
        // Created once and then reused. The method is synchronized, so two threads cannot build
        // separate instances.
        if (userDao == null) {
            userDao = new UserDao(this);
        }
        return userDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UserDao.createTableSql());
        String createSQL = TableMigration.buildCreateSql();
        db.execSQL(createSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

}
