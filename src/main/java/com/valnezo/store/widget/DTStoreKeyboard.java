/*
 * Lays out, top to bottom, a paging view that takes all the leftover height and a fixed 40 dp row.
 * In that row the tab strip spans the full width and two icon entries sit over its ends.
 * StorePanelController is created first and shared with the paging view. The keyboard tells the
 * controller, by posting, when it first has a real size and when a tab is tapped. The GIF entry
 * registers a search page with ValnezoCore, and the settings entry starts the package settings
 * activity.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.widget.search.AssetDrawable;
import com.valnezo.store.activity.DTStorePackageSettingActivity;
import com.valnezo.store.keyboard.host.GifSearchPage;
import com.valnezo.store.keyboard.paging.PagingKeyboardView;
import com.valnezo.store.keyboard.paging.TabStripView;
import com.valnezo.store.packages.ResourceIds;
import com.valnezo.store.ui.callback.StoreCallback;
import com.valnezo.store.ui.style.TabColorScheme;

/**
 * The store's emoji keyboard: pages of emojis, stickers and collected items above a strip of
 * tabs (recommend, unicode emoji, collection, then each package) between the GIF search and the
 * package settings.
 */
public class DTStoreKeyboard extends LinearLayout {
    StoreCallback callback;
    /**
     * Created before pagingView, which receives it in its constructor.
     */
    final StorePanelController controller;
    public final PagingKeyboardView pagingView;
    public final TabStripView tabs;
    public final ImageView gifSearchEntry;
    public final ImageView settingsEntry;
    /**
     * Pixel height of the tab row, fixed at 40 dp in the constructor.
     */
    private final int tabsHeight;
    private boolean inTransition = false;
    private boolean localeChanged = false;
    /**
     * Set once, on the first real size, so the ready signal is posted only one time.
     */
    private boolean ready = false;

    public DTStoreKeyboard(Context context) {
        this(context, null);
    }

    public DTStoreKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        controller = new StorePanelController(this, context);
        // The context must be an Activity: this cast, and the one in the GIF entry's listener,
        // throw ClassCastException otherwise.
        pagingView = new PagingKeyboardView((Activity) context, this, controller);
        // A height of 0 with weight 1 gives the paging view all the height the tab row leaves.
        addView(pagingView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tabsHeight = DensityUtils.dpToPx(context, 40);
        tabs = new TabStripView(context, this);
        // The strip keeps an empty slot at each end: the GIF search sits over the first, the
        // package settings ("My stickers") over the last.
        FrameLayout tabRow = new FrameLayout(context);
        tabRow.addView(tabs, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabsHeight));
        // Keeps each end slot at a 50:34 ratio of width to height. For a 40 dp row at density 2,
        // 80 px gives 80 / 34 * 50 ≈ 117.6, rounded to 118 px.
        int slotWidth = Math.round(tabsHeight / 34f * 50);
        gifSearchEntry = entry(AssetDrawable.fromAsset(context, "dt_search_gray.png"), Gravity.START, slotWidth, tabRow);
        gifSearchEntry.setOnClickListener(v -> ValnezoCore.registerPage(new GifSearchPage((Activity) context)));
        settingsEntry = entry(context.getResources().getDrawable(ResourceIds.getInstance().settingIcon), Gravity.END, slotWidth, tabRow);
        settingsEntry.setOnClickListener(v -> context.startActivity(new Intent(context, DTStorePackageSettingActivity.class)));
        // Added after the paging view, so in this vertical layout the row sits below it.
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, tabsHeight));
    }

    private static ImageView entry(Drawable icon, int gravity, int width, FrameLayout tabRow) {
        ImageView entry = new ImageView(tabRow.getContext());
        entry.setImageDrawable(icon);
        entry.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Uses the tabs' resting colour so the entries blend with the strip they cover.
        entry.setBackgroundColor(new TabColorScheme().getNormalColor());
        tabRow.addView(entry, new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
        return entry;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strip gets the full width but the fixed row height, not h, which also covers the
        // paging view.
        tabs.setViewSize(w, tabsHeight);
        // A pass with zero width or height, as before layout, is skipped. Later resizes only
        // resize the strip.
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
        // Page 0 of the tapped group; the controller carries out the scroll later, not inside this
        // call.
        controller.postScrollTo(group, 0);
    }

    public void refreshTabs() {
        // requestLayout alone may skip redrawing when the size is unchanged, so invalidate forces
        // a repaint.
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
