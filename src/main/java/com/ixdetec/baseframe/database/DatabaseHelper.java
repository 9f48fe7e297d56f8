package com.ixdetec.baseframe.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

/**
 * 数据库打开辅助类
 */
public abstract class DatabaseHelper {
    private static final String TAG = "d";
    private final Context context;
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;
    private final int version;

    private SQLiteDatabase database;
    /** 是否初始化 */
    private boolean initializing;

    /**
     * Create a helper object to create, open, and/or manage a database.
     * This method always returns very quickly.  The database is not actually
     * created or opened until {@link #getDatabase} is called.
     *
     * @param context to use to open or create the database
     * @param name of the database file, or null for an in-memory database
     * @param factory to use for creating cursor objects, or null for the default
     * @param version number of the database (starting at 1); if the database is older,
     *     {@link #onUpgrade} will be used to upgrade the database
     */
    DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Version 0 marks a newly created file, so a configured version below 1 could never be
        // told apart from it.
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was "+ version);
        }

        this.context = context;
        this.name = name;
        this.factory = factory;
        this.version = version;
    }

    /**
     * Sets file permissions on given file.
     * 给文件设置读写权限
     * @param f the {@link File} to set FS permissions on
     */
    private static void setFilePermissions(File f) {
        // ownerOnly is true, so both permissions are limited to the app's own user.
        f.setReadable(true, true);
        f.setWritable(true, true);
    }

    /**
     * 第一次创建 open 和 upgrade 更新。
     */
    private SQLiteDatabase openDatabase() {
        if (database != null) {
            if (!database.isOpen()) {
                // 数据库已被关闭
                database = null;
            } else if (!database.isReadOnly()) {
                return database;  // The database is already open for business.
            } else {
                // The caller wants to have it read-write, but it is read-only,要求的模式和现实不同
                // so we should close it and re-open it in the correct mode.
                database.close();
                database = null;
            }
        }

        //递归行为。
        if (initializing) {
            throw new IllegalStateException("getDatabase called recursively");
        }

        //定义null数据库
        SQLiteDatabase db = null;
        try {
            // Stays set for the whole open, so a getDatabase call from onCreate or onUpgrade fails
            // instead of recursing.
            initializing = true;

            //如果数据库名字是空，在内存创建一个临时数据库
            if (name == null) {
                db = SQLiteDatabase.create(null);
            } else {
                String path = context.getDatabasePath(name).getPath();

                //如果数据库的路径不可访问
                File dir = new File(path).getParentFile();
                if (!dir.isDirectory()) {
                    //尝试创建，不成功就直接抛出异常
                    boolean create = dir.mkdirs();
                    if (!create) {
                        throw new SQLiteException("Can't access database.");
                    }
                }
                // Creates the file if it is missing and skips the localized collator setup.
                db = SQLiteDatabase.openDatabase(path, factory,
                        SQLiteDatabase.CREATE_IF_NECESSARY |SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                setFilePermissions(new File(path));
            }

            //配置一下连接
            configure(db);

            // SQLite user_version, which is 0 for a fresh file.
            int version = db.getVersion();
            // A stored version higher than the configured one runs no callback, but the configured
            // version is still written.
            if (version != this.version) {
                if (db.isReadOnly()) {
                    throw new SQLiteException("Can't upgrade read-only database from version " +
                            db.getVersion() + " to " + this.version + ": " + name);
                }

                //开始事物
                db.beginTransaction();
                // The callback and setVersion commit together, so a failed create or upgrade keeps
                // the old version and runs again on the next open.
                try {
                    //版本是0通常就是刚创建的
                    if (version == 0) {
                        onCreate(db);
                    //以前小于现在，更新版本
                    } else if (version < this.version) {
                        onUpgrade(db, version, this.version);
                    }
                    //设置版本
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            if (db.isReadOnly()) {
                Log.w(TAG, "Opened " + name + " in read-only mode");
            }
            database = db;
            return db;
        } finally {
            // Runs even on failure; a db opened but never stored, because an exception was thrown,
            // is closed here.
            initializing = false;
            if (db != null && db != database) {
                db.close();
            }
        }
    }

    private void configure(SQLiteDatabase db) {
    }

    private void onOpen(SQLiteDatabase db) {
    }

    /**
     * 获得数据库
     */
    SQLiteDatabase getDatabase() {
        // One open at a time per helper; the same lock guards the cached database field.
        synchronized (this) {
            return openDatabase();
        }
    }

    public abstract void onCreate(SQLiteDatabase db) ;


    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) ;
}
