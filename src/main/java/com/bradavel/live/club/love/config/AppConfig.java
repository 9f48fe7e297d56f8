/*
 * Holds app-wide keys and service hosts as static fields, filled once by the static initializer
 * when the class is first used. The keys are copied from AppConstants2, and the hosts are read
 * from the host config returned by AppLocalConfig.getInstance().getLocalConfig(). That chain must
 * return non-null objects by the time this class loads; otherwise class initialization fails.
 */
package com.bradavel.live.club.love.config;

import com.bradavel.keep.bean.AppLocalConfig;

import app.rpc.records.AppConstants2;

public class AppConfig {
    public static final String APP_FLAVOR = AppConstants2.APP_FLAVOR;
    public static final String DEFAULT_KEY;
    public static final String SECRET_KEY;
    public static final String APP_KEY;
    public static final String CDN_HOST;
    public static final String IMAGE_HOST;
    public static final String WEB_HOST;
    public static final String API_HOST;
    public static final String UPLOAD_HOST;
    public static final String STAT_HOST;
    public static final String PUSH_HOST;
    /**
     * These two are not final, so other code may reassign them later. imageHost starts with the
     * same value as IMAGE_HOST.
     */
    public static String imageHost;
    public static String defaultHost;

    static {
        // 以下三个值只读取，未使用
        String channelName = AppConstants2.CHANNEL_NAME;
        String secretV3 = AppConstants2.SECRET_V3;
        String secretW3 = AppConstants2.SECRET_W3;
        DEFAULT_KEY = AppConstants2.DEFAULT_KEY;
        SECRET_KEY = AppConstants2.SECRET_KEY;
        APP_KEY = AppConstants2.APP_KEY;
        // Each host is read once, at class initialization. Later changes to the local config do
        // not reach the final fields.
        CDN_HOST = AppLocalConfig.getInstance().getLocalConfig().getHostConfig().getCdnHost();
        IMAGE_HOST = AppLocalConfig.getInstance().getLocalConfig().getHostConfig().getImageHost();
        WEB_HOST = AppLocalConfig.getInstance().getLocalConfig().getHostConfig().getWebHost();
        API_HOST = AppLocalConfig.getInstance().getLocalConfig().getHostConfig().getApiHost();
        UPLOAD_HOST = AppLocalConfig.getInstance().getLocalConfig().getHostConfig().getUploadHost();
        STAT_HOST = AppLocalConfig.getInstance().getLocalConfig().getHostConfig().getStatHost();
        PUSH_HOST = AppLocalConfig.getInstance().getLocalConfig().getHostConfig().getPushHost();
        imageHost = AppLocalConfig.getInstance().getLocalConfig().getHostConfig().getImageHost();
        defaultHost = AppLocalConfig.getInstance().getLocalConfig().getHostConfig().getDefaultHost();
    }

}
