/*
 * Answers HeaderViewPager's questions about the scrollable view of the current container: whether
 * it is at its top, what its SmartRefreshLayout spinner offset is, and how to pass it a fling.
 * Every call fetches the view again through getCurrentView, so switching containers takes effect
 * at once. The handled view types are AdapterView, ScrollView, RecyclerView, WebView and
 * SmartRefreshLayout.
 */
package com.bradavel.live.club.love.base.ui.view.viewpager.headerviewpager;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ScrollableViewHelper {
    private ScrollableContainer scrollableView;
    private int sdkVersion = Build.VERSION.SDK_INT;

    @SuppressLint("NewApi")
    public void fling(int velocityY, int scrollY, int duration) {
        View view = getCurrentView();
        if (view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            if (this.sdkVersion >= 21) {
                absListView.fling(velocityY);
            } else {
                absListView.smoothScrollBy(scrollY, duration);
            }
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }

    private View getCurrentView() {
        ScrollableContainer scrollableContainer = this.scrollableView;
        if (scrollableContainer == null) {
            return null;
        }
        return scrollableContainer.getScrollableView();
    }

    private boolean isAdapterViewAtTop(AdapterView adapterView) {
        // The view counts as at its top when it has no children, or when the first position is
        // visible and its view's top is 0.
        if (adapterView != null) {
            int firstVisiblePosition = adapterView.getFirstVisiblePosition();
            View firstVisiblePositionView = adapterView.getChildAt(0);
            if (firstVisiblePositionView == null || firstVisiblePosition == 0 && firstVisiblePositionView.getTop() == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // A RecyclerView whose manager is not a LinearLayoutManager counts as at its top when
            // it cannot scroll further up.
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return !recyclerView.canScrollVertically(-1);
            }
            int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            View firstVisiblePositionView = recyclerView.getChildAt(0);
            // A LinearLayoutManager list counts as at its top when it has no children or item 0 is
            // completely visible.
            if (firstVisiblePositionView == null || firstVisiblePosition == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isScrollViewAtTop(ScrollView scrollView) {
        // A null view is not at its top, and a scrollY of 0 or less counts as the top.
        if (scrollView == null || scrollView.getScrollY() > 0) {
            return false;
        }
        return true;
    }

    private boolean isWebViewAtTop(WebView webView) {
        if (webView == null || webView.getScrollY() > 0) {
            return false;
        }
        return true;
    }

    /**
     * This is nonzero only for SmartRefreshLayout. HeaderViewPager treats a positive value as the
     * child handling the drag.
     */
    int getSpinnerOffset() {
        View view = getCurrentView();
        if (view instanceof SmartRefreshLayout) {
            return ((SmartRefreshLayout) view).getSpinner();
        }
        return 0;
    }

    public boolean isScrolledToTop() {
        View currentView = getCurrentView();
        // With no container or view, the answer is "at top", which lets the header move freely.
        if (currentView == null) {
            return true;
        }
        if (currentView instanceof AdapterView) {
            return isAdapterViewAtTop((AdapterView) currentView);
        }
        if (currentView instanceof ScrollView) {
            return isScrollViewAtTop((ScrollView) currentView);
        }
        if (currentView instanceof RecyclerView) {
            return isRecyclerViewAtTop((RecyclerView) currentView);
        }
        if (currentView instanceof WebView) {
            return isWebViewAtTop((WebView) currentView);
        }
        if (currentView instanceof SmartRefreshLayout) {
            return ((SmartRefreshLayout) currentView).t();
        }
        // Any other view type fails here with IllegalStateException.
        throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
    }

    boolean isScrolledToBottom() {
        View view = getCurrentView();
        // This returns false for every view type other than SmartRefreshLayout.
        if (view instanceof SmartRefreshLayout) {
            return ((SmartRefreshLayout) view).D();
        }
        return false;
    }

    public void setScrollableView(ScrollableContainer scrollableContainer) {
        this.scrollableView = scrollableContainer;
    }

    public interface ScrollableContainer {
        /**
         * The returned view may be null, which isScrolledToTop treats as at its top and fling
         * ignores.
         */
        View getScrollableView();
    }
}
