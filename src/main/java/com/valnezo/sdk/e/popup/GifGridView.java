/*
 * Shows sticker items in a white, flinging grid whose layout, viewport and scroll range all live
 * in a TrendingAdapter, so this view mostly forwards setters to the adapter and relays layout
 * before reading sizes. Item views in the READY state report their click URL and item to the
 * selection listener, while views whose image failed get their ad bound again.
 */
package com.valnezo.sdk.e.popup;

import android.content.Context;
import android.graphics.Color;

import com.valnezo.sdk.loader.StickerSession;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.scroll.FlingViewGroup;
import com.valnezo.sdk.visible.load.Loadable;
import com.valnezo.sdk.widget.trending.TrendingAdView;
import com.valnezo.sdk.widget.trending.TrendingAdapter;

import java.util.List;

public class GifGridView extends FlingViewGroup<StickerSession.StickerItem, TrendingAdView, TrendingAdapter> {

    private OnGifSelectedListener listener;
    private int selectedPosition = 0;
    private int itemSpacing = 0;

    public GifGridView(Context context) {
        super(context);
        final int spacing = DensityUtils.dpToPx(context, 1);
        adapter = new TrendingAdapter(this);
        adapter.setInsets(spacing, spacing, spacing);
        setBackgroundColor(Color.WHITE);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setItemSpacing(int spacing) {
        // Only a real change re-lays the grid, so repeated calls with the same spacing cost
        // nothing.
        if (spacing != this.itemSpacing) {
            this.itemSpacing = spacing;
            adapter.setTotalSpan(spacing);
            adapter.relayout();
        }
    }

    public void setSelectedPosition(int position, boolean dispatch) {
        this.selectedPosition = position;
        if (dispatch) {
            // With dispatch the viewport is offset by three spacings, e.g. spacing 4 gives 12;
            // without it the position is shown with no offset.
            adapter.setViewport(position, 3 * itemSpacing);
        } else {
            adapter.setViewport(position, 0);
        }
    }

    public void onItemClick(OnGifSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    protected void bindItem(TrendingAdView view) {
        // A READY item notifies only when both a listener and an item exist; other load states do
        // nothing.
        if (view.getImageView().getState() == Loadable.LoadState.FAILED) {
            view.bindAd();
        } else if (view.getImageView().getState() == Loadable.LoadState.READY) {
            if (listener != null) {
                StickerSession.StickerItem item = view.getItem();
                if (item != null) {
                    listener.onSelected(view.getClickUrl(), item);
                }
            }
        }
    }

    public void postRunnable(Runnable runnable) {
        // The runnable is stored as the adapter's end callback, not posted to a message queue.
        adapter.setEndCallback(runnable);
    }

    public void setItems(final List<StickerSession.StickerItem> items) {
        adapter.setItems(items);
    }

    public void setScrollEnabled(final boolean enabled) {
        adapter.setScrollEnabled(enabled);
    }

    public int getScrollRange() {
        // Layout runs first so the extent reflects the current items; the float extent is rounded,
        // e.g. 1234.6 becomes 1235.
        adapter.relayout();
        return Math.round(adapter.getContentExtent());
    }

    public void hideContent() {
        // Unlike reset, this clears the items without relaying or updating scroll.
        adapter.clearAll();
    }

    public void reset() {
        adapter.clearAll();
        adapter.relayout();
        updateScroll();
    }

    public void refresh() {
        adapter.relayout();
        updateScroll();
    }

    public interface OnGifSelectedListener {
        void onSelected(String pageId, StickerSession.StickerItem item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(selectedPosition, itemSpacing);
    }
}
