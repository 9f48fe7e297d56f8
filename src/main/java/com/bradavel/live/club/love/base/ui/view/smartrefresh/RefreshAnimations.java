/*
 * Static helpers that pass fixed arguments to the refresh layout's s method: a first argument of 0
 * or 200, then 270, 1 and false.
 */
package com.bradavel.live.club.love.base.ui.view.smartrefresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RefreshAnimations {

    public static void smoothScrollToTop(SmartRefreshLayout refreshLayout) {
        refreshLayout.s(0, 270, 1, false);
    }

    public static void smoothScrollTo200(SmartRefreshLayout refreshLayout) {
        refreshLayout.s(200, 270, 1, false);
    }
}
