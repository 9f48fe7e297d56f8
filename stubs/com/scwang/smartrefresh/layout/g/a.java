// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that version:
// its density helper under the shortened name: dp to pixels.
package com.scwang.smartrefresh.layout.g;

import android.content.res.Resources;

public class a {
    public static int c(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
