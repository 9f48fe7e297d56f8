/*
 * Thin wrapper over android.util.Log that formats a message and logs it at debug or error level
 * only when logging is switched on. When logging is off, each method returns 0 without formatting
 * the message. The switch is set once, when the class loads, by the static block below.
 */
package com.sensetime.sensearsourcemanager.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.regex.Pattern;

public class DebugLog {

    public static int debug(String tag, String format, Object... formatArgs) {
        if (isLoggable(tag, Log.DEBUG))
            return Log.d(tag, String.format(format, formatArgs));
        else
            return 0;
    }

    public static int error(String tag, String format, Object... formatArgs) {
        if (isLoggable(tag, Log.ERROR)) {
            return Log.e(tag, String.format(format, formatArgs));
        } else {
            return 0;
        }
    }

    public static boolean isLoggable(String tag, int level) {
        // Tag and level are ignored; the result depends only on the two flags.
        return forceEnabled || debugEnabled;
    }

    private static boolean forceEnabled = false;
    private static boolean debugEnabled = false;

    // logging is enabled when a ".sensetime_ar" marker file exists in external storage
    static {
        Pattern.compile("GMT([-+]\\d{4})$");
        // Any failure while probing storage is swallowed, which leaves logging off.
        try {
            File sdcard = Environment.getExternalStorageDirectory();
            if (sdcard != null) {
                String path = sdcard.getAbsolutePath();
                if (path != null) {
                    File f = new File(path + File.separator + ".sensetime_ar");
                    if (f.exists()) {
                        debugEnabled = true;
                    }
                }
            }
        } catch (Exception ee) {
        }
    }

}
