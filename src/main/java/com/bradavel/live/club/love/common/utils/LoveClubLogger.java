/*
 * Singleton wrapper around android.util.Log that adds the caller's thread, file name and line
 * number to each message. Every logging method returns at once unless logging has been turned on
 * through setEnabled. setEnabled also writes the flag to MMKV under domain_log_save, and the
 * static initialiser starts with logging off. Each level is also gated by comparing logLevel with
 * the Log priority constants. The tagged variants differ only in using the caller's tag instead of
 * love_club.
 */
package com.bradavel.live.club.love.common.utils;

import android.util.Log;

import com.bradavel.live.club.love.storage.MmkvStore;

public class LoveClubLogger {
    private static final String COMMON_TAG = "love_club";
    /**
     * Lowest priority that gets printed. The value 3 equals Log.DEBUG, and with DEBUG 3, INFO 4,
     * WARN 5 and ERROR 6, every method here passes the level check (for example, error passes
     * because 3 <= 6).
     */
    private static int logLevel;
    private static boolean enabled;
    private static LoveClubLogger instance;

    static {
        System.getProperty("line.separator");
        logLevel = 3;
        enabled = false;
        instance = new LoveClubLogger();
    }

    private LoveClubLogger() {
    }

    /**
     * Walks the current stack from the top and returns the first frame that is not native, not in
     * Thread (where getStackTrace itself runs) and not in this class, which is the code that
     * called the logger. The result looks like [ main: Foo.java:42 ]. Returns null if every frame
     * is skipped.
     */
    private String getCallerInfo() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement ste : elements) {
            if (ste.isNativeMethod()) {
                continue;
            }
            if (ste.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (ste.getClassName().equals(LoveClubLogger.class.getName())) {
                continue;
            }
            return "[ " + Thread.currentThread().getName() + ": " + ste.getFileName() + ":" + ste.getLineNumber() + " ]";
        }
        return null;
    }

    public static LoveClubLogger getInstance() {
        return instance;
    }

    public void debug(Object object) {
        if (!isEnabled()) {
            return;
        }
        if (logLevel <= Log.DEBUG) {
            String whereClause = getCallerInfo();
            String logMessage;
            if (whereClause != null) {
                logMessage = whereClause + " - " + object;
            } else {
                // Without caller info, the message is just the object's text.
                logMessage = object.toString();
            }
            Log.d(COMMON_TAG, logMessage);
        }
    }

    public void debugWithTag(String tag, Object object) {
        if (!isEnabled()) {
            return;
        }
        if (logLevel <= Log.DEBUG) {
            String whereClause = getCallerInfo();
            String logMessage;
            if (whereClause != null) {
                logMessage = whereClause + " - " + object;
            } else {
                logMessage = object.toString();
            }
            Log.d(tag, logMessage);
        }
    }

    public void logException(Exception ex) {
        if (!isEnabled()) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            // Passing the exception to Log.e prints its stack trace under love_club; logThrowable
            // does the same for any Throwable.
            Log.e(COMMON_TAG, "error", ex);
        }
    }

    public void error(Object object) {
        if (!isEnabled()) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            String whereClause = getCallerInfo();
            String logMessage;
            if (whereClause != null) {
                logMessage = whereClause + " - " + object;
            } else {
                logMessage = object.toString();
            }
            Log.e(COMMON_TAG, logMessage);
        }
    }

    public void logExceptionWithTag(String tag, Exception ex) {
        if (!isEnabled()) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            Log.e(tag, "error", ex);
        }
    }

    public void errorWithTag(String tag, Object object) {
        if (!isEnabled()) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            String whereClause = getCallerInfo();
            String logMessage;
            if (whereClause != null) {
                logMessage = whereClause + " - " + object;
            } else {
                logMessage = object.toString();
            }
            Log.e(tag, logMessage);
        }
    }

    public void logThrowable(Throwable ex) {
        if (!isEnabled()) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            Log.e(COMMON_TAG, "error", ex);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void info(Object object) {
        if (!isEnabled()) {
            return;
        }
        if (logLevel <= Log.INFO) {
            String whereClause = getCallerInfo();
            String logMessage;
            if (whereClause != null) {
                logMessage = whereClause + " - " + object;
            } else {
                logMessage = object.toString();
            }
            Log.i(COMMON_TAG, logMessage);
        }
    }

    public void infoWithTag(String tag, Object object) {
        if (!isEnabled()) {
            return;
        }
        if (logLevel <= Log.INFO) {
            String whereClause = getCallerInfo();
            String logMessage;
            if (whereClause != null) {
                logMessage = whereClause + " - " + object;
            } else {
                logMessage = object.toString();
            }
            Log.i(tag, logMessage);
        }
    }

    public void setEnabled(boolean enabled) {
        // The flag is static, so it applies to every user of the singleton; the stored value is
        // only written here, and the static initialiser still starts with logging off.
        LoveClubLogger.enabled = enabled;
        MmkvStore.getInstance().getMmkv().encode("domain_log_save", enabled);
    }

    public void warnWithTag(String tag, Object object) {
        if (!isEnabled()) {
            return;
        }
        // Warnings pass whenever logLevel is at most Log.WARN, which is 5.
        if (logLevel <= Log.WARN) {
            String whereClause = getCallerInfo();
            String logMessage;
            if (whereClause != null) {
                logMessage = whereClause + " - " + object;
            } else {
                logMessage = object.toString();
            }
            Log.w(tag, logMessage);
        }
    }
}
