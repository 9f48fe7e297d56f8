// Stand-in for the IM UI kit's StorageUtil: paths under the UI kit's cache folder
// (UIKitOptions.appCacheDir, else the app's cache).
package com.netease.nim.uikit.common.util.storage;

import com.netease.nim.uikit.api.NimUIKit;

import java.io.File;

public class StorageUtil {
    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(NimUIKit.getCacheDir(), type.getFolder());
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
