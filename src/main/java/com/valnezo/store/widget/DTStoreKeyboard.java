package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.store.keyboard.paging.PagingKeyboardView;
import com.valnezo.store.keyboard.paging.TabStripView;
import com.valnezo.store.ui.callback.StoreCallback;

/**
 * The store's emoji keyboard: pages of emojis, stickers and collected items above a strip of
 * tabs (recommend, unicode emoji, collection, then each package).
 */
public class DTStoreKeyboard extends LinearLayout {
    StoreCallback callback;
    final StorePanelController controller;
    public final PagingKeyboardView pagingView;
    public final TabStripView tabs;
    private final int tabsHeight;
    private boolean inTransition = false;
    private boolean localeChanged = false;
    private boolean ready = false;

    public DTStoreKeyboard(Context context) {
        this(context, null);
    }

    public DTStoreKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        controller = new StorePanelController(this, context);
        pagingView = new PagingKeyboardView((Activity) context, this, controller);
        addView(pagingView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tabsHeight = DensityUtils.dpToPx(context, 40);
        tabs = new TabStripView(context, this);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, tabsHeight));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tabs.setViewSize(w, tabsHeight);
        if (!ready && w > 0 && h > 0) {
            ready = true;
            controller.postKeyboardReady();
        }
    }

    public boolean isInTransition() {
        return inTransition;
    }

    public void setInTransition(boolean inTransition) {
        this.inTransition = inTransition;
    }

    /** A tap on a tab shows the first page of its group. */
    public void onTabStripClick(int group) {
        controller.postScrollTo(group, 0);
    }

    public void refreshTabs() {
        tabs.requestLayout();
        tabs.invalidate();
    }

    /** Whether the store has stickers the user has not seen yet. */
    public void setLocaleChanged(boolean changed) {
        localeChanged = changed;
        refreshTabs();
    }

    public boolean isLocaleChanged() {
        return localeChanged;
    }
}
