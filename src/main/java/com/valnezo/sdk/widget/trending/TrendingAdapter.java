/*
 * Extends FlowLayoutManager with a view factory, a full remeasure and a switch that blocks
 * scrolling; each new item view is built with the trending flag and the owning GifGridView.
 */
package com.valnezo.sdk.widget.trending;

import com.valnezo.sdk.e.flow.FlowLayoutManager;
import com.valnezo.sdk.e.popup.GifGridView;
import com.valnezo.sdk.loader.StickerSession;

/**
 * Lays the GIF results of a grid out along its scroll axis, one TrendingAdView each.
 */
public class TrendingAdapter extends FlowLayoutManager<StickerSession.StickerItem, TrendingAdView> {
    private final GifGridView container;
    private boolean trending = true;
    private boolean scrollEnabled = true;

    public TrendingAdapter(GifGridView container) {
        this.container = container;
    }

    @Override
    protected TrendingAdView newItem() {
        return new TrendingAdView(trending, container);
    }

    /** Measures the content again and lays the visible items out from the start. */
    public void relayout() {
        float extent = 0;
        // Sums measureItem over the indexes -1 through getItemCount(), both ends included.
        for (int i = -1; i <= getItemCount(); i++) {
            extent += measureItem(i);
        }
        contentExtent = extent;
        // The scroll is reset first, then scrollBy(0) lays the items out at the start without
        // moving.
        resetScroll();
        scrollBy(0);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean scrollBy(float dy) {
        // While scrolling is disabled, nonzero scrolls are swallowed and reported as handled; a
        // zero scroll still reaches the base, so relayout keeps working.
        if (!scrollEnabled && dy != 0) {
            return true;
        }
        return super.scrollBy(dy);
    }
}
