// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that version:
// set once for every SmartRefreshLayout made after it.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
