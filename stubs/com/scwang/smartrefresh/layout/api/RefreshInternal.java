// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that version:
// what a header or footer is told by the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Returns how many ms the finished state stays shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
