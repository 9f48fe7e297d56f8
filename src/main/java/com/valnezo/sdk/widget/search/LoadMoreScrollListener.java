/*
 * Asks the panel's SearchListener for more results when scrolling stops with the last list
 * position visible, but only if the listener reports more are available.
 */
package com.valnezo.sdk.widget.search;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final SearchPanel panel;

    LoadMoreScrollListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (panel.listener == null) {
            return;
        }

        if (scrollState == SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() >= view.getCount() - 1) {
            if (panel.listener.hasMore()) {
                panel.listener.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
