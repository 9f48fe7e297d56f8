package com.bradavel.live.club.love.util.permission.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw its floating window (the call shrunk over other screens). Before M the
 * permission is granted at install.
 */
public class FloatWindowPermissionManager {
    private static final FloatWindowPermissionManager instance = new FloatWindowPermissionManager();

    public static FloatWindowPermissionManager getInstance() {
        return instance;
    }

    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
