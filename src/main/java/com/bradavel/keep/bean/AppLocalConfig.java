/*
 * Keeps one process-wide AppLocalConfig whose construction loads an Envelope through ThriftUtil
 * from an app asset selected by AppConfig.APP_FLAVOR. getLocalConfig returns whatever the last
 * load stored, and reloadConfig repeats that load.
 */
package com.bradavel.keep.bean;

import com.bradavel.live.club.love.LoveClubApplication;
import com.bradavel.live.club.love.config.AppConfig;

import app.rpc.records.AppConstants2;
import app.rpc.records.Envelope;

import org.apache.thrift.ThriftUtil;

public class AppLocalConfig {

    /**
     * Holder class: the JVM builds the instance once, on the first getInstance call.
     */
    private static class SingletonClassInstance {
        private static final AppLocalConfig instance = new AppLocalConfig();
    }

    private AppLocalConfig() {
        initConfig();
    }

    public static AppLocalConfig getInstance() {
        return SingletonClassInstance.instance;
    }

    Envelope mLocalConfig;

    public Envelope getLocalConfig() {
        return mLocalConfig;
    }

    void initConfig() {
        mLocalConfig = ThriftUtil.loadFromAsset(LoveClubApplication.getInstance(), AppConfig.APP_FLAVOR, Envelope.class);
        // A null load throws, but mLocalConfig has already been set to null, so a failed reload
        // leaves no config behind.
        if (mLocalConfig == null) {
            throw new NullPointerException(AppConstants2.CONFIG_NOT_LOADED);
        }

    }

    public void reloadConfig() {
        initConfig();
    }

}
