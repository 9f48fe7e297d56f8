/*
 * Answers app metadata for the http layer. Channel and version code come from HttpManager's
 * config, while version name is read live from the package manager through AppContext.
 */
package com.mt.http.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bradavel.live.club.love.cache.AppContext;
import com.mt.http.net.HttpManager;

/**
 * Channel and version as the http module was set up with (HttpManager.init).
 */
public class AppInfoUtil {

    public static String getChannel() {
        // A missing config yields "" rather than a NullPointerException, so this can be called
        // before init.
        return HttpManager.getConfig() == null ? "" : HttpManager.getConfig().getChannel();
    }

    public static String getVersionCode() {
        return HttpManager.getConfig() == null ? "" : String.valueOf(HttpManager.getConfig().getVersionCode());
    }

    /**
     * Unlike the two getters above, this does not depend on HttpManager's config.
     */
    public static String getVersionName() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
