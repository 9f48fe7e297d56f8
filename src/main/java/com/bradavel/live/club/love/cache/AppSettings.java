/*
 * Keeps a few app settings in the "version" preferences file through PrefsStore, so
 * AppContext.init must have run before any call. The area code is read and written directly. The
 * two video path methods each create a new output path under StoragePaths.videoDir, delete the
 * file named by the path stored earlier for the same purpose, and then store the new path.
 */
package com.bradavel.live.club.love.cache;

import android.text.TextUtils;

import com.bradavel.live.club.love.config2.StoragePaths;

import java.io.File;

public class AppSettings {

    private static final String prefName = "version";

    private static final String AREA_CODE = "area_code";

    /**
     * Returns "886" until setAreaCode has stored a value.
     */
    public static String getAreaCode() {
        PrefsStore ps = PrefsStore.open(AppContext.getContext(), prefName);
        return (String) ps.get(AREA_CODE, "886");
    }

    public static void setAreaCode(String areaCode) {
        PrefsStore ps = PrefsStore.open(AppContext.getContext(), prefName);
        ps.put(AREA_CODE, areaCode);
    }

    private static final String VideoTransPath = "video_trans_path";


    /**
     * Only one transcode file exists at a time. The file from the previous call is deleted before
     * the new path is saved. The path is built from the current millis plus the suffix "2", so a
     * time of 123 gives videoDir + "1232.mp4".
     */
    public static String newVideoTransPath() {

        PrefsStore ps = PrefsStore.open(AppContext.getContext(), prefName);

        String currentTime = System.currentTimeMillis() + "";
        String lastTransPath = (String) ps.get(VideoTransPath, "");
        String transPath = StoragePaths.videoDir + currentTime + "2.mp4";

        // Delete failures and exceptions are swallowed, so a file that cannot be removed is no
        // longer tracked once the new path replaces the stored one.
        if (!TextUtils.isEmpty(lastTransPath)) {
            try {
                File file = new File(lastTransPath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {

            }
        }

        ps.put(VideoTransPath, transPath);

        return transPath;
    }


    private static final String VideoTrimPath = "video_trim_path";

    /**
     * 获取视频截取文件的地址
     */
    public static String newVideoTrimPath() {

        PrefsStore ps = PrefsStore.open(AppContext.getContext(), prefName);

        String currentTime = System.currentTimeMillis() + "";
        String path = (String) ps.get(VideoTrimPath, "");
        // The suffix "1" keeps trim paths apart from transcode paths made in the same millisecond,
        // which end in "2"; a time of 123 gives videoDir + "1231.mp4".
        String cutPath = StoragePaths.videoDir + currentTime + "1.mp4";

        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {

            }
        }

        // Stored so that the next call deletes this file.
        ps.put(VideoTrimPath, cutPath);

        return cutPath;
    }

    
}
