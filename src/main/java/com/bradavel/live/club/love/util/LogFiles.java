package com.bradavel.live.club.love.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app's SDKs write their log files.
 */
public class LogFiles {

    /**
     * The RTC engine's log: agora-rtc.log in the app's files folder.
     */
    public static String logFile(Context context) {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        return new File(dir, "agora-rtc.log").getAbsolutePath();
    }
}
