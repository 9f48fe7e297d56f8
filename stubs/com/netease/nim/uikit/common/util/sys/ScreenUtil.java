// Stand-in for the IM UI kit's ScreenUtil: dp to pixel conversion and the status bar height.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
