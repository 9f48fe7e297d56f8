/*
 * Holds the settings DatabaseDao reads when it opens a database: context, file name, schema
 * version, optional directory path, a debug flag for SQL logging, and an upgrade listener. Name,
 * path and debug have no setters, so they keep their initial values.
 */
package com.ixdetec.baseframe.database;

import android.content.Context;

import com.ixdetec.baseframe.util.Logger;

/**
 * 数据库配置类
 */
public final class DaoConfig {
    private Context context = null;//上下文
    /**
     * This name is also the key of DatabaseDao's instance cache, so every config with this name
     * maps to the same DAO.
     */
    private String dbName = "Bqmm.db";//数据库名称
    private int version = 1;//版本
    /**
     * Null by default, which makes DatabaseDao open the database through its helper instead of
     * from a file in this directory.
     */
    private String path;//路径
    /**
     * Copied from the logger flag when the config is created.
     */
    private boolean debug = Logger.debugEnabled;//是否调试模式
    private DatabaseDao.UpgradeListener upgradeListener;//升级版本监听器

    /**
     * 获取上下文
     * @return
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置版本
     * @param version
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 设置上下文
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置升级版本监听器
     * @param upgradeListener
     */
    public void setUpgradeListener(DatabaseDao.UpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

    /**
     * 获取数据库名称
     * @return
     */
    public String getDbName() {
        return dbName;
    }

    /**
     * 获取版本
     * @return
     */
    public int getVersion() {
        return version;
    }

    /**
     * 是否调试模式
     * @return
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * 获取升级版本监听器
     * @return
     */
    public DatabaseDao.UpgradeListener getUpgradeListener() {
        return upgradeListener;
    }
    /**
     * 获取数据库路径
     * @return
     */
    public String getPath() {
        return path;
    }
}
