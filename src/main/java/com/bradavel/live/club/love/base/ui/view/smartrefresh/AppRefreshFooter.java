/*
 * Load-more footer for a SmartRefresh layout: it inflates its own layout, then maps each refresh
 * state to a text and a progress-bar visibility. A noMoreData flag, changed only through
 * setNoMoreData, freezes the footer on the no-more text with the spinner hidden. While the flag is
 * set, state changes leave the views alone, and clearing it restores the load-more text and
 * spinner.
 */
package com.bradavel.live.club.love.base.ui.view.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavel.live.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class AppRefreshFooter extends InternalAbstract implements RefreshFooter {

    protected String loadMoreText;
    protected String pullUpText;
    protected String loadingText;
    protected String refreshingText;
    protected String noMoreText;
    protected boolean noMoreData = false;
    private ProgressBar progressBar;
    private TextView loadingTextView;

    public AppRefreshFooter(Context context) {
        this(context, null);
    }

    public AppRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view must come before the findViewById calls below, which look up
        // children of that layout.
        View.inflate(context, R.layout.recyclerview_refresh_loveclub_footer,this);

        loadMoreText = context.getString(R.string.refresh_load_more_text);
        pullUpText = context.getString(R.string.refresh_pull_up_text);
        loadingText = context.getString(R.string.refresh_load_more_ongoing_text);
        // Loading and refreshing read the same string resource, so both states show the same text.
        refreshingText = context.getString(R.string.refresh_load_more_ongoing_text);
        context.getString(R.string.refresh_refresh_fail);
        noMoreText = context.getString(R.string.refresh_no_more_msg);

        progressBar = findViewById(R.id.loading_progressbar);
        loadingTextView = findViewById(R.id.loading_text);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Skipping updates here keeps the no-more message from being overwritten as the layout
        // moves through its states.
        if (!noMoreData) {
            switch (newState) {
                // None has no break: it shows the progress bar and then falls into PullUpToLoad to
                // set the load-more text.
                case None:
                    progressBar.setVisibility(View.VISIBLE);
                case PullUpToLoad:
                    loadingTextView.setText(loadMoreText);
                    break;
                case Loading:
                case LoadReleased:
                    loadingTextView.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    loadingTextView.setText(pullUpText);
                    break;
                case Refreshing:
                    loadingTextView.setText(refreshingText);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The layout takes this value as the milliseconds to hold the finished state. 0 lets it go
        // on at once.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same value do not touch the
        // views. It reports true either way.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                loadingTextView.setText(noMoreText);
                progressBar.setVisibility(View.GONE);
            } else {
                loadingTextView.setText(loadMoreText);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }
}
