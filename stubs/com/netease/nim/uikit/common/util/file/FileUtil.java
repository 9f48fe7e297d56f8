// Stand-in for the IM UI kit's FileUtil: the root of the shared storage.
package com.netease.nim.uikit.common.util.file;

import android.os.Environment;

public class FileUtil {
    public static String sdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
