/*
 * Maps plain objects to SQLite tables and back. Instances are cached per database name, and each
 * one opens its database once: either a file in the configured directory or through an OpenHelper
 * that reports version upgrades. Each query, insert, update, delete and count first makes sure the
 * entity's table exists. It then builds SQL with SqlBuilder and executes it, or runs it through
 * queryList, which turns rows into entities via CursorMapper. Tables this DAO has touched are
 * remembered so dropAllTables can reset their created flags.
 */
package com.ixdetec.baseframe.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdetec.baseframe.util.Logger;
import com.ixdetec.baseframe.database.table.TableInfo;
import com.ixdetec.baseframe.database.table.TableUtil;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据操作类
 */
public class DatabaseDao {
    /**
     * Assigned only after the database is open, which is why logSql checks it for null.
     */
    private final DaoConfig config;
    /**
     * Keyed by database name. getCachedInstance, which is synchronized, is the only method here
     * that adds entries, and nothing here removes them.
     */
    private static HashMap<String, DatabaseDao> instances = new HashMap<String, DatabaseDao>();
    private SQLiteDatabase database;
    /**
     * Every TableInfo passed to ensureTable, kept so dropAllTables can clear each one's created
     * flag.
     */
    private final Set<TableInfo> seenTables = new HashSet<TableInfo>();

    /**
     * 构造函数
     *
     * @param config
     */
    private DatabaseDao(DaoConfig config) {
        // Opens the database at construction. A null or blank path selects the helper, which
        // applies the version and upgrade listener; a file path ignores both.
        if (config == null) {
            throw new RuntimeException("daoConfig is null");
        }
        if (config.getContext() == null) {
            throw new RuntimeException("android context is null");
        }
        if (config.getPath() != null && config.getPath().trim().length() > 0) {//配置路径不为空
            this.database = openDatabaseFile(config.getPath(), config.getDbName());
        } else {
            OpenHelper openHelper = new OpenHelper(config.getContext()
                    .getApplicationContext(), config.getDbName(),
                    config.getVersion(), config.getUpgradeListener());
            // getDatabase may run OpenHelper.onUpgrade here. Without a listener, that sets the
            // database field and drops all tables before this assignment.
            this.database = openHelper.getDatabase();
        }
        this.config = config;
    }

    /**
     * 打开数据库文件
     * @param path
     * @param dbName
     * @return
     */
    private SQLiteDatabase openDatabaseFile(String path,String dbName) {
        // A missing file is created first. If createNewFile returns false because the file already
        // exists, the method falls through and returns null. An IOException, such as a missing
        // parent directory, becomes a RuntimeException.
        File file = new File(path, dbName);
        if (!file.exists()) {
            try {
                //在指定文件内容创建空的数据库文件
                if (file.createNewFile()) {
                    return SQLiteDatabase.openOrCreateDatabase(file, null);
                }
            } catch (IOException e) {
                throw new RuntimeException("数据库文件创建失败", e);
            }
        } else {
            //直接打开存在的数据库文件
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return null;
    }

    /**
     * 获得新的实例
     * @param context 上下文
     */
    public static DatabaseDao getInstance(Context context) {
        // Uses the default database name, so if an instance for that name already exists it is
        // returned as is, whatever context is passed.
        DaoConfig config = new DaoConfig();
        config.setContext(context);
        return getInstance(config);
    }

    /**
     * The version and listener take effect only when the instance for the default name is first
     * created. Later calls get the cached instance unchanged.
     */
    public static DatabaseDao getInstance(Context context, int version,
                                          UpgradeListener upgradeListener) {
        DaoConfig config = new DaoConfig();
        config.setContext(context);
        config.setVersion(version);
        config.setUpgradeListener(upgradeListener);
        return getInstance(config);
    }

    public static DatabaseDao getInstance(DaoConfig daoConfig) {

        return getCachedInstance(daoConfig);
    }

    /**
     * Runs the statement with its bound arguments. A null SqlInfo is logged instead, and nothing
     * is written.
     */
    private void execute(SqlInfo sqlInfo) {
        if (sqlInfo != null) {
            logSql(sqlInfo.getSql());
            database.execSQL(sqlInfo.getSql(), sqlInfo.getArgs());
        } else {
            Logger.error(DatabaseDao.class.getName()
                    + "sava error:sqlInfo is null");
        }
    }

    /**
     * 调试版本显示日志
     * @param sql
     */
    private void logSql(String sql) {
        if (config != null && config.isDebug()) {
            Log.d("Debug SQL", ">>>>>>  " + sql);
        }
    }

    /**
     * 数据库表是否存在
     *
     * @return
     */
    private boolean tableExists(TableInfo table) {
        // Once a table is found, its created flag lets later calls skip sqlite_master. A failed
        // query is treated as not existing, so ensureTable then tries to create the table. The
        // table name is placed directly into the SQL text.
        if (table.isTableCreated()) {
            return true;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='"
                    + table.getTableName() + "' ";
            logSql(sql);
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    table.setTableCreated(true);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * 获取缓存实例
     * @param config
     * @return
     */
    private static synchronized DatabaseDao getCachedInstance(DaoConfig config) {
        // Looked up by name only. For example, a second config with the same name but version 2
        // gets the instance built from the first config.
        DatabaseDao dao = instances.get(config.getDbName());
        if (dao == null) {
            dao = new DatabaseDao(config);
            instances.put(config.getDbName(), dao);
        }
        return dao;
    }

    /**
     * tableExists sets the created flag, not this method. So right after a CREATE, the next call
     * queries sqlite_master once, finds the table and caches the result.
     */
    private void ensureTable(Class<?> clazz) {
        TableInfo info = TableInfo.get(clazz);
        seenTables.add(info);
        if (!tableExists(info)) {
            String sql = SqlBuilder.createTableSql(clazz);
            logSql(sql);
            database.execSQL(sql);
        }
    }

    /**
     * Passes null selection arguments when none are given. Rows CursorMapper cannot map are
     * dropped. An exception while reading rows returns null, not a partial list, and the cursor is
     * closed on every path.
     */
    private <T> List<T> queryList(Class<T> clazz, String sql, String... args) {
        ensureTable(clazz);
        logSql(sql);
        List<T> result;
        Cursor cursor = database.rawQuery(sql, args.length > 0 ? args : null);
        try {
            result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                T entity = CursorMapper.mapCursor(cursor, clazz, this);
                if (entity != null)
                    result.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public <T> List<T> findAll(Class<T> clazz) {
        ensureTable(clazz);
        String sql = SqlBuilder.selectAllSql(clazz);
        return queryList(clazz, sql);
    }

    /**
     * Drops every table listed in sqlite_master, logging each failure and carrying on. It then
     * clears the created flag of each table this DAO has seen, so the next operation recreates it.
     */
    public void dropAllTables() {
        Cursor cursor = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type ='table'", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    database.execSQL("DROP TABLE " + cursor.getString(0));
                } catch (SQLException e) {
                    Logger.error(DatabaseDao.class.getName() + e.getMessage());
                }
            }
        }
        if (cursor != null)
            cursor.close();
        for (TableInfo info : seenTables) {
            info.setTableCreated(false);
        }
    }

    public void deleteById(Class<BQMMEvent> clazz, int id) {
        ensureTable(clazz);
        execute(SqlBuilder.deleteByIdSql(clazz, id));
    }

    /**
     * The where clause goes into the SQL text as written; no arguments are bound.
     */
    public void deleteByWhere(Class<?> clazz, String whereSql) {
        ensureTable(clazz);
        String sql = SqlBuilder.deleteWhereSql(clazz,whereSql);
        logSql(sql);
        database.execSQL(sql);
    }

    public void save(Object entity) {
        ensureTable(entity.getClass());
        SqlInfo sqlInfo = SqlBuilder.insertSql(entity);
        execute(sqlInfo);
    }

    /**
     * Saves one entity at a time with no enclosing transaction. A null list does nothing; a null
     * element throws from getClass in save.
     */
    public void saveAll(List<? extends Object> list) {

        if (list != null) {
            for (Object entity : list) {
                save(entity);
            }
        }
    }

    /**
     * Returns 0 when the query fails or returns no row; errors are printed, not thrown.
     */
    public long count(@SuppressWarnings("rawtypes") Class clazz) {
        ensureTable(clazz);
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(*) FROM ").append(TableUtil.getTableName(clazz));
        String sql = sb.toString();
        logSql(sql);
        Cursor cursor = null;
        long result = 0;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }


    /**
     * Returns a list, which is empty when no row has that id, or null if reading rows fails.
     */
    public <T> List<T> findById(Class<T> clazz, int id) {
        ensureTable(clazz);
        SqlInfo sqlInfo = SqlBuilder.selectByIdSql(clazz, id);
        return queryList(clazz, sqlInfo.getSql(), sqlInfo.getStringArgs());
    }

    /**
     * orderBySql is appended as written, so "id DESC" yields the select-all statement followed by
     * " ORDER BY id DESC".
     */
    public <T> List<T> findAllOrderBy(Class<T> clazz, String orderBySql) {
        ensureTable(clazz);
        String sql = SqlBuilder.selectAllSql(clazz);
        StringBuilder sb = new StringBuilder(sql);
        sb.append(" ORDER BY ").append(orderBySql);
        return queryList(clazz, sb.toString());
    }

    public void update(Object entity) {
        ensureTable(entity.getClass());
        SqlInfo sqlInfo = SqlBuilder.updateSql(entity);
        execute(sqlInfo);
    }

    public <T> List<T> findByWhere(Class<T> clazz, String whereSql, String... args) {
        ensureTable(clazz);
        String sql = SqlBuilder.selectWhereSql(clazz, whereSql);
        return queryList(clazz, sql, args);
    }

    /**
     * The first limit rows in key order, the oldest saved first.
     */
    public <T> List<T> findFirst(Class<T> clazz, int limit) {
        // There is no ensureTable here, but queryList calls it, so a missing table is created and
        // the result is an empty list.
        SqlInfo sqlInfo = SqlBuilder.selectFirstSql(clazz, limit);
        return queryList(clazz, sqlInfo.getSql(), sqlInfo.getStringArgs());
    }

    public void deleteFirst(Class<?> clazz, int limit) {
        ensureTable(clazz);
        execute(SqlBuilder.deleteFirstSql(clazz, limit));
    }

    /**
     * OpenHelper calls this inside the upgrade transaction when the stored version is lower than
     * the configured one. When set, it replaces the default of dropping every table.
     */
    public static interface UpgradeListener {
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public void delete(Object entity) {
        ensureTable(entity.getClass());
        SqlInfo sqlInfo = SqlBuilder.deleteSql(entity);
        execute(sqlInfo);
    }

    /**
     * onCreate is empty because each table is created lazily by ensureTable on first use.
     */
    private class OpenHelper extends DatabaseHelper {
        private final UpgradeListener listener;

        public OpenHelper(Context context, String name, int version,
                          UpgradeListener upgradeListener) {
            super(context, name, null, version);
            this.listener = upgradeListener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, newVersion);
            } else {
                // The constructor has not assigned the database yet, so the DAO is pointed at the
                // one being upgraded for dropAllTables. seenTables is still empty at this point,
                // so no flags need resetting.
                DatabaseDao.this.database = db;
                dropAllTables();
            }
        }
    }
}
