/*
 * Hosts the GIF search popup: a translucent full-screen backdrop with a 360dp search panel pinned
 * to the bottom, fed by a StickerSession that first loads trending items and then runs user
 * searches. Session results and failures are posted to the main handler and shown in the panel as
 * results, empty or error states. A global layout listener tracks the soft keyboard and moves the
 * panel above it or back to the bottom, while a pre-draw listener drops one draw pass after each
 * move. Closing, by the back key or the panel's close callback, unregisters the page from its
 * PanelHost.
 */
package com.valnezo.sdk.e.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.gif.Gif;
import com.valnezo.util.PreferenceHolder;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.listener.HotWordsListener;
import com.valnezo.sdk.listener.SearchListener;
import com.valnezo.sdk.loader.StickerSession;
import com.valnezo.sdk.model.action.ActionModel;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.view.association.PanelHost;
import com.valnezo.sdk.widget.search.SearchPanel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class GifSearchLayout extends RelativeLayout {

    /**
     * Reused for each hit-rect lookup, so moving the panel allocates nothing.
     */
    private final Rect tempRect = new Rect();
    /**
     * Shared with KeyboardLayoutListener, which fills it first with the screen position and then
     * with the screen size.
     */
    final int[] location = new int[2];
    private StickerSession searchController = new StickerSession(30, false);
    final SearchPanel searchView;
    final PanelHost host;

    /**
     * Written by KeyboardLayoutListener: keyboardShown makes the panel move only when the state
     * changes, and skipPreDraw cancels the next draw pass.
     */
    boolean keyboardShown = false;
    boolean skipPreDraw = false;

    /**
     * Set by the session listener and read by moveToBottom to decide whether hot keywords stay
     * visible.
     */
    private boolean hasResults = false;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new KeyboardLayoutListener(this);
    private ViewTreeObserver.OnPreDrawListener preDrawListener = () -> handlePreDraw();

    public GifSearchLayout(PanelHost host) {
        super(host.getActivity());

        this.host = host;

        // The listener is set before loadTrending below, so the first trending results reach the
        // panel.
        searchController.setListener(new GifSearchListener(this));

        Activity activity = host.getActivity();
        int height = DensityUtils.dpToPx(activity, 360);

        View view = new View(activity);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Translucent backdrop over the whole layout; taps on it go to OutsideClickListener
        // instead of the content behind.
        view.setBackgroundColor(0x7FFFFFFF);
        addView(view, lp);
        view.setOnClickListener(new OutsideClickListener(this));

        int[] size = new int[2];
        DensityUtils.getScreenSize(activity, size);

        searchView = new SearchPanel(this, searchController.items);
        searchView.setListener(new SearchCallback());
        // The panel starts aligned to the bottom; moveAboveKeyboard and moveToBottom swap this
        // rule later.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(searchView, lp);

        // Requests hot words; the callback keeps only a weak reference, so a pending request does
        // not hold this layout.
        ValnezoCore.fetchData(new GifResultCallback(this));

        searchView.showLoading();
        searchController.loadTrending();
    }

    final void close() {
        ValnezoCore.unregisterPage(host);
    }

    private boolean handlePreDraw() {
        // Returning false cancels the current draw pass once, so a frame laid out before the panel
        // moved is not shown; later passes draw normally.
        if (skipPreDraw) {
            skipPreDraw = false;
            return false;
        }

        return true;
    }

    public void ignoreNextPreDraw() {
        skipPreDraw = true;
    }

    public boolean moveAboveKeyboard(int target) {
        searchView.showHotKeywords();
        getHitRect(tempRect);
        LayoutParams lp = (LayoutParams) searchView.getLayoutParams();
        // The top margin puts the panel's bottom at target, measured from this layout's top; e.g.
        // target 1200, top 100 and panel height 500 give 600.
        int newMarginTop = (target - tempRect.top) - searchView.getPanelHeight();
        // Returns false when the params had to change and true when the panel was already in
        // place.
        if (lp.topMargin != newMarginTop) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = newMarginTop;
            searchView.setLayoutParams(lp);
            return false;
        } else {
            return true;
        }
    }

    public EditText getEditText() {
        return searchView.getInputField();
    }

    public boolean moveToBottom() {
        // Hot keywords are hidden only when the last load had results, so after an empty or failed
        // search they stay visible.
        if (hasResults) {
            searchView.hideHotKeywords();
        }
        LayoutParams lp = (LayoutParams) searchView.getLayoutParams();
        // A zero top margin is taken to mean the panel already sits at the bottom, so nothing
        // changes and true is returned.
        if (lp.topMargin != 0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.topMargin = 0;
            searchView.setLayoutParams(lp);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key closes and consumes; the key-down and other keys still
        // go through super.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Both listeners are added on attach and removed on detach, so keyboard tracking runs only
        // while the popup is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //noinspection deprecation
        getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private static class GifSearchListener implements StickerSession.Listener {

        /**
         * A weak reference lets the session keep this listener without holding a closed layout.
         */
        private final WeakReference<GifSearchLayout> layoutRef;

        private GifSearchListener(GifSearchLayout control) {
            layoutRef = new WeakReference<>(control);
        }

        private void handleResults(FrameData[] result) {
            GifSearchLayout control = layoutRef.get();
            if (control != null) {
                // The end-reached flag and query are passed before the empty check, and hasResults
                // is kept for moveToBottom.
                control.searchView.showResults(control.searchController.isEndReached(),
                        control.searchController.getQuery());
                if (result.length == 0) {
                    control.hasResults = false;
                    control.searchView.showEmpty();
                } else {
                    control.hasResults = true;
                    control.searchView.hideHotKeywords();
                }
            }
        }

        @Override
        public void onLoaded(StickerSession searchSession, final FrameData[] result) {
            // Posted to the main handler so the panel is only touched on the UI thread.
            ExecutorUtils.mainHandler.post(() -> this.handleResults(result));
        }

        private void handleFailure() {
            GifSearchLayout control = layoutRef.get();
            if (control != null) {
                Log.w("Valnezo", "Gif search failed.");
                control.hasResults = false;
                control.searchView.showError();
            }
        }

        @Override
        public void onCleared() {
            // A cleared session is shown as an error, also on the main thread.
            ExecutorUtils.mainHandler.post(() -> this.handleFailure());
        }

    }

    static class GifResultCallback extends PreferenceHolder<WeakReference<GifSearchLayout>> implements HotWordsListener {

        private GifResultCallback(GifSearchLayout control) {
            super(new WeakReference<>(control));
        }

        @Override
        public void onResults(List<String> results) {
            // Hot words are handed to ResultTask on the main handler.
            ExecutorUtils.mainHandler.post(new ResultTask(this, results));
        }

        @Override
        public void onError(int code, String message) {

        }
    }


    private class SearchCallback implements SearchListener {

        @Override
        public void onClose() {
            GifSearchLayout.this.close();
        }

        @Override
        public void onSearch(String term) {
            // Shows loading and counts the search with its keyword before asking the session;
            // results come back through GifSearchListener.
            searchView.showLoading();
            HashMap<String, Object> map = new HashMap<>(1);
            map.put("keyword", term);
            ValnezoCore.trackCount("searchGIF", map);
            searchController.search(term, true);
        }

        @Override
        public void onItemClick(String pageId, ActionModel actionModel, FrameData item) {
            // Types 0, 1 and 3 are sent as GIFs and close the popup; any other type is treated as
            // a link and opened without closing.
            switch (item.type) {
                case 0:
                case 1:
                case 3:
                    Gif ai = new Gif();
                    ai.setId(actionModel.id);
                    ai.setUrl(item.url);
                    ai.setImage(item.image);
                    ai.setTrack(item.track);
                    ai.setExpose(item.expose);
                    ai.setKind(item.kind);
                    ai.setBadge(item.badge);
                    ai.setAction(item.action);
                    ai.setRank(item.rank);
                    ai.setWeight(item.weight);
                    // Exclusive only when flag is exactly "1"; a null flag counts as not
                    // exclusive.
                    ai.setExclusive(TextUtils.equals(item.flag, "1"));
                    ai.setSourceType(item.sourceType);
                    ValnezoCore.onGifSent(
                            searchController.isEndReached(),
                            searchController.getQuery(),
                            actionModel.position,
                            searchController.getPageSize(),
                            ai
                    );
                    close();
                    break;
                default:
                    if(item.link == null || item.link.action == null){
                        //数据异常，不做处理
                        return;
                    }
                    Activity activity = (Activity)getContext();
                    // Clicks are reported with trending labels while the session reports its end
                    // reached, otherwise with search labels and the current query.
                    if(searchController.isEndReached()) {
                        ActionLauncher.openAction(activity, item.link.action, item.link.id,
                                "trending_adclick", "trending", pageId);
                    } else {
                        ActionLauncher.openAction(activity, item.link.action, item.link.id,
                                "search_adclick", searchController.getQuery(), pageId);
                    }
                    break;
            }
        }

        @Override
        public boolean hasMore() {
            return searchController.hasMore();
        }

        @Override
        public void loadMore() {
            searchController.loadMore();
        }
    }
}
