// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that version:
// a frame around one content view with a header shown while refreshing and a footer shown while
// loading more. It calls the refresh and load-more listeners, and its finish calls return it to
// rest after the time the header or footer asks for. Some methods keep the shortened names the
// app calls them by. It has no drag physics: a refresh starts through s(..) or autoRefresh(), a
// load-more when the content list is scrolled to its end or through autoLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshInitializer defaultInitializer;
    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private RefreshState state = RefreshState.None;
    private Runnable refreshListener;
    private Runnable loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private int[] primaryColorIds;
    private final boolean[] options = new boolean[5];

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (defaultInitializer != null) {
            defaultInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(@NonNull DefaultRefreshInitializer initializer) {
        defaultInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpParts();
    }

    private void setUpParts() {
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            autoLoadMore();
                        }
                    }
                });
            }
        }
        if (header == null && defaultHeaderCreator != null) {
            header = defaultHeaderCreator.createRefreshHeader(getContext(), this);
            addPart(header, Gravity.TOP);
        }
        if (footer == null && defaultFooterCreator != null) {
            footer = defaultFooterCreator.createRefreshFooter(getContext(), this);
            addPart(footer, Gravity.BOTTOM);
            footer.setNoMoreData(noMoreData);
        }
        applyColors();
    }

    private void addPart(RefreshInternal part, int gravity) {
        View view = part.getView();
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    private void applyColors() {
        if (primaryColorIds == null || primaryColorIds.length == 0) {
            return;
        }
        int color = getContext().getColor(primaryColorIds[0]);
        if (header != null) {
            header.getView().setBackgroundColor(color);
        }
        if (footer != null) {
            footer.getView().setBackgroundColor(color);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    public RefreshState getState() {
        return state;
    }

    /** Starts a refresh as a pull down would, telling the refresh listener. */
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
        }
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.run();
        }
        return true;
    }

    /** Starts loading more as a pull up would, telling the load-more listener. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) {
            return false;
        }
        if (footer != null) {
            footer.getView().setVisibility(VISIBLE);
        }
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.run();
        }
        return true;
    }

    /** Refreshes after delayed ms (the other arguments shape an animation this stand-in has not). */
    public boolean s(int delayed, int duration, float dragRate, boolean animationOnly) {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        postDelayed(this::autoRefresh, delayed);
        return true;
    }

    /** Finishes a refresh. */
    public RefreshLayout y() {
        if (state == RefreshState.Refreshing) {
            finish(header, RefreshState.RefreshFinish);
        }
        return this;
    }

    /** Finishes a load-more. */
    public RefreshLayout u() {
        if (state == RefreshState.Loading) {
            finish(footer, RefreshState.LoadFinish);
        }
        return this;
    }

    /** Finishes a load-more and marks that there is no more data. */
    public RefreshLayout x() {
        u();
        setNoMoreData(true);
        return this;
    }

    /** Clears the no-more-data mark. */
    public RefreshLayout J() {
        setNoMoreData(false);
        return this;
    }

    private void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
    }

    private void finish(RefreshInternal part, RefreshState finishState) {
        setState(finishState);
        int delay = part == null ? 0 : part.onFinish(this, true);
        postDelayed(() -> {
            if (state == finishState) {
                if (part != null) {
                    part.getView().setVisibility(GONE);
                }
                setState(RefreshState.None);
            }
        }, delay);
    }

    /** Whether no more data is marked. */
    public boolean B() {
        return noMoreData;
    }

    /** Whether the content is scrolled to its top. */
    public boolean t() {
        return content == null || !content.canScrollVertically(-1);
    }

    /** Whether the content is scrolled to its bottom. */
    public boolean D() {
        return content == null || !content.canScrollVertically(1);
    }

    /** How far the content is pushed by the header (down) or the footer (up). */
    public int getSpinner() {
        if (state == RefreshState.Refreshing && header != null) {
            return header.getView().getHeight();
        }
        if (state == RefreshState.Loading && footer != null) {
            return -footer.getView().getHeight();
        }
        return 0;
    }

    /** Turns pull-to-refresh on or off. */
    public RefreshLayout f(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Turns load-more on or off. */
    public RefreshLayout K(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout N(com.scwang.smartrefresh.layout.f.d_2 listener) {
        refreshListener = () -> listener.d(this);
        return this;
    }

    public RefreshLayout M(com.scwang.smartrefresh.layout.f.b listener) {
        loadMoreListener = () -> listener.b(this);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = () -> listener.onRefresh(this);
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = () -> listener.onLoadMore(this);
        return this;
    }

    /**
     * Only the first color is used here, painted as the background of the header and footer; the
     * library instead passes all the colors to the header's and footer's setPrimaryColors, which
     * choose how to show them.
     */
    @Override
    public RefreshLayout g(int... primaryColorIds) {
        this.primaryColorIds = primaryColorIds;
        applyColors();
        return this;
    }

    @Override
    public RefreshLayout a(boolean enabled) {
        options[0] = enabled;
        return this;
    }

    @Override
    public RefreshLayout b(boolean enabled) {
        options[1] = enabled;
        return this;
    }

    @Override
    public RefreshLayout e(boolean enabled) {
        options[2] = enabled;
        return this;
    }

    @Override
    public RefreshLayout h(boolean enabled) {
        options[3] = enabled;
        return this;
    }

    @Override
    public RefreshLayout i(boolean enabled) {
        options[4] = enabled;
        return this;
    }
}
