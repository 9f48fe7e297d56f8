// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served in that version:
// tells a tap that follows the previous one too soon.
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public class DoubleUtils {
    private static final long INTERVAL_MS = 800;
    private static long lastClickTime = -INTERVAL_MS;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
