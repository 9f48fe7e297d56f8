/*
 * Builds File paths under a valnezo folder inside the app's cache or files directory, creating the
 * folders on every call.
 */
package com.valnezo.core.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files: caches may be cleared by the system, persistent files not.
 */
public class StorageUtils {
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), "valnezo" + File.separator + name);
        dir.mkdirs();
        return dir;
    }

    public static File cacheFile(Context context, String name) {
        // An empty name makes getCacheDir return the valnezo folder itself, so cache files sit
        // there directly.
        return new File(getCacheDir(context, ""), name);
    }

    public static File persistentFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "valnezo");
        dir.mkdirs();
        return new File(dir, name);
    }
}
