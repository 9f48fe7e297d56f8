/*
 * Collects process-wide app details: the app's label, a per-install identity, the package name and
 * an optional server that requests are redirected to. A separate instance only holds an app id and
 * open id pair. `init` must run before the static getters return anything but null. It reads the
 * label, starts the event uploader, then loads the identity from the "<package>_preferences"
 * store, or creates and saves one there. `serverUrl` rewrites a url onto the server set with
 * `setServer`.
 */
package com.valnezo.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.valnezo.core.events.EventUploader;
import com.valnezo.util.PreferenceStore;

import java.net.URI;
import java.util.UUID;

public class AppInfo {
    /**
     * These static fields stay null until `init` assigns them; `server` changes only through
     * `setServer`.
     */
    private static String packageName;
    private static String identity;
    private static String appLabel;
    private static String server;
    private final String appId;
    private final String openId;

    public AppInfo(String appId, String openId) {
        this.appId = appId;
        this.openId = openId;
    }

    public static String getAppLabel() {
        return appLabel;
    }

    public static void init(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            // If the package or the label resource cannot be found, the exception is printed and
            // `appLabel` keeps its previous value, null on the first call.
            appLabel = context.getResources().getString(applicationInfo.labelRes);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // `identity` and `packageName` are assigned only after this call returns.
        EventUploader.instance.start(context);
        PreferenceStore preferenceStore = new PreferenceStore(context.getPackageName() + "_preferences", context);
        String identity = preferenceStore.getString2(AppInfoKey.IDENTITY, null);
        // A random UUID is made only when none is stored, then saved, so later `init` calls and
        // restarts reuse the same identity.
        if (identity == null) {
            identity = UUID.randomUUID().toString();
            preferenceStore.putString2(AppInfoKey.IDENTITY, identity);
        }

        AppInfo.identity = identity;
        AppInfo.packageName = context.getPackageName();
    }

    /**
     * Sends the SDK's requests, and the store's, to this server ("scheme://host:port") in place of
     * the hosts their urls name; null sends them to those hosts again.
     */
    public static void setServer(String server) {
        AppInfo.server = server;
    }

    /** The url on the server set with setServer, or as it is when none is set. */
    public static String serverUrl(String url) {
        if (server == null) {
            return url;
        }
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public static String getIdentity() {
        return identity;
    }

    public static String getPackageName() {
        return packageName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return openId;
    }

    /**
     * Preference key under which the install identity is stored.
     */
    private enum AppInfoKey implements PreferenceStore.PrefKey {
        IDENTITY("identity");

        private final String value;

        AppInfoKey(String key) {
            this.value = key;
        }

        @Override
        public String getKey() {
            return value;
        }
    }
}
