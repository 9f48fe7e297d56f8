package com.valnezo.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.valnezo.core.events.EventUploader;
import com.valnezo.util.PreferenceStore;

import java.util.UUID;

public class AppInfo {
    private static String packageName;
    private static String identity;
    private static String appLabel;
    private final String appId;
    private final String openId;

    public AppInfo(String appId, String openId) {
        this.appId = appId;
        this.openId = openId;
    }

    public static String getAppLabel() {
        return appLabel;
    }

    /**
     * The label lookup runs first. If it fails, appLabel stays null and the identity setup still
     * continues.
     */
    public static void init(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            appLabel = context.getResources().getString(applicationInfo.labelRes);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The uploader starts before identity and packageName are assigned, so anything it does
        // right away sees their old values.
        EventUploader.instance.start(context);
        PreferenceStore preferenceStore = new PreferenceStore(context.getPackageName() + "_preferences", context);
        // The identity is created once and kept in the app's default preferences, so it stays the
        // same across launches until app data is cleared.
        String identity = preferenceStore.getString2(AppInfoKey.IDENTITY, null);
        if (identity == null) {
            identity = UUID.randomUUID().toString();
            preferenceStore.putString2(AppInfoKey.IDENTITY, identity);
        }

        AppInfo.identity = identity;
        AppInfo.packageName = context.getPackageName();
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
