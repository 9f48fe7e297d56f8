/*
 * Builds the app's fixed storage paths once, at class load, from a base directory chosen by
 * getStorageDir. Every other path is nested under appDir.
 */
package com.bradavel.live.club.love.config2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bradavel.live.club.love.cache.AppContext;

import java.io.File;
import java.io.IOException;

public class StoragePaths {

    /**
     * 应用外部存储路径
     */
    public static final String appDir = getStorageDir(AppContext.getContext()) + File.separator+"app" + File.separator;
    /**
     * 视频相关文件夹
     */
    public static final String videoDir =  appDir +"video" + File.separator;
    /**
     * Has no trailing separator, unlike the directory constants around it.
     */
    public static final String videoCacheDir = StoragePaths.videoDir + "cache";
    public static final String recordFilePath = StoragePaths.videoDir + "recode.mp4";

    public static final String beautyDir = appDir + "st_beauty" +File.separator;


    /**
     * 获取外部存储的路径
     */
    public static String getStorageDir(Context context) {
        String dir = null;
        try {
            if (context.getExternalCacheDir() != null) {
                dir = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Falls back to StorageDirs when the external cache dir is absent or its canonical path
        // failed. Any error there is ignored so that the last fallback still runs.
        if (TextUtils.isEmpty(dir)) {
            try {
                dir = StorageDirs.getDir().getAbsolutePath();
            } catch (Throwable e) {

            }
        }
        if (TextUtils.isEmpty(dir)) {
            // As a last resort, uses a folder named after the package under the shared external
            // storage root.
            dir = Environment.getExternalStorageDirectory() + "/" + AppContext.getContext().getPackageName();
        }
        return dir;
    }

}
