/*
 * Static helpers for the app's cache directory and for user input. The only shared state is the
 * time of the last click, guarded by the class lock.
 */
package com.ixdetec.bqmmsdk.loader;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.ixdetec.bqmmsdk.core.BqmmManager;

import java.io.File;

public class NetworkUtil2 {
    // Below this much free space where packages are downloaded (the app's cache) none is downloaded.
    private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;
    private static long lastClickTime;

    /**
     * A folder under the app's cache directory, made if missing.
     */
    public static File getCacheDir(Context context, String path) {
        File dir = new File(context.getCacheDir(), path);
        // The result of mkdirs is not checked, so the folder is returned whether or not it could
        // be created.
        dir.mkdirs();
        return dir;
    }

    /**
     * Returns the same folder as getCacheDir, under the internal cache directory.
     */
    public static File getDiskCacheDir(Context context, String path) {
        return getCacheDir(context, path);
    }

    /**
     * True for a second click within 800 ms of the one before.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call records its time. Calls at T, T+500 and T+1000 ms give false, true, true; the
        // first call ever is never fast.
        boolean fast = lastClickTime != 0 && now - lastClickTime < 800;
        lastClickTime = now;
        return fast;
    }

    public static boolean isDownloadDisabled() {
        // Checked afresh on each call, so downloads are allowed again once space is freed.
        return BqmmManager.getInstance().getAppContext().getCacheDir().getUsableSpace() < MIN_FREE_SPACE;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
