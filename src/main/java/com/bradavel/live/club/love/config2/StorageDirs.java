/*
 * Returns the internal files directory of the context kept by AppContext; each call asks that
 * context again.
 */
package com.bradavel.live.club.love.config2;

import com.bradavel.live.club.love.cache.AppContext;

import java.io.File;

/**
 * The app's own files folder, StoragePaths' fallback when there is no external cache folder.
 */
public class StorageDirs {

    public static File getDir() {
        return AppContext.getContext().getFilesDir();
    }
}
