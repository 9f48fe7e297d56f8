/*
 * Search screen placed in a GifSearchLayout: a search bar, a block of hot keyword tags, and
 * content areas stacked below for results, loading, empty and error. The list is built in the
 * constructor, while the loading, empty and error views are created on first use and afterwards
 * only switched between VISIBLE and GONE. Each show method makes one area visible and hides
 * whichever of the others exist. User actions such as keyword taps, IME search and close go to the
 * public SearchListener. List scrolling and item taps reach it through LoadMoreScrollListener and
 * SearchPanelCallback.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.listener.SearchListener;
import com.valnezo.sdk.loader.StickerSession.StickerItem;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.e.popup.GifSearchLayout;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.widget.AsyncImageView;
import com.valnezo.sdk.widget.search2.SearchBarView;
import com.valnezo.sdk.widget.search2.SuggestionAdapter;
import com.valnezo.core.service.model.frame.FrameData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPanel extends LinearLayout {

    private final GifSearchLayout host;

    /**
     * Public so the package's helper classes can read it; while it is null, searches, closes and
     * load-more requests are ignored.
     */
    public SearchListener listener;

    private final SuggestionAdapter adapter;

    private ActionBar hotKeywordsView;

    private final SearchBarView inputBar;

    private ListView listView;
    private RelativeLayout failView;
    private RelativeLayout emptyView;
    private RelativeLayout loadingView;

    /**
     * 8dp in pixels, used as the hot keyword block's top and bottom margins, in getPanelHeight,
     * and as the duration argument in loadResultText.
     */
    private final int padding;

    public SearchPanel(GifSearchLayout host, ArrayList<StickerItem> trendingImages) {
        super(host.getContext());

        this.host = host;

        setOrientation(VERTICAL);

        setBackgroundColor(Color.WHITE);

        int baseMargin = DensityUtils.dpToPx(getContext(), 4);
        int vMargin = DensityUtils.dpToPx(getContext(), 6);
        padding = DensityUtils.dpToPx(getContext(), 8);

        int horMargin = DensityUtils.dpToPx(getContext(), 10);
        int headerHeight = DensityUtils.dpToPx(getContext(), 40);


        inputBar = new SearchBarView(getContext());
        addView(inputBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));

        // The close button leaves the panel through the listener, while the back button clears the
        // content areas and reopens the keyboard.
        inputBar.closeButton.setOnClickListener(this::onBackClick);
        inputBar.backButton.setOnClickListener(this::resetAndShowInput);
        inputBar.searchInput.setOnEditorActionListener(this::onSearchAction);

        hotKeywordsView = new ActionBar(getContext());
        hotKeywordsView.setMaxLines(2);
        hotKeywordsView.setHorizontalSpacing(baseMargin);
        hotKeywordsView.setVerticalSpacing(vMargin);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = horMargin;
        params.rightMargin = horMargin;
        params.bottomMargin = params.topMargin = padding;
        // INVISIBLE still takes up layout space, whereas hideHotKeywords uses GONE and removes it
        // from the layout.
        hotKeywordsView.setVisibility(View.INVISIBLE);
        addView(hotKeywordsView, params);

        adapter = new SuggestionAdapter(getContext(), trendingImages);

        // Must run after the adapter is created, because it attaches that adapter to the list.
        ensureListView();

        setClickable(true);
    }

    private BorderedRoundLayout createHotKeywordTag(String s, boolean isInput) {

        int elementMargin = DensityUtils.dpToPx(getContext(), 2);
        // Shifting left by two multiplies by four, so the side margin is 8dp; at density 3, for
        // example, 6px becomes 24px.
        int offset = elementMargin << 2;

        DTGifKeyboardConfigProvider configProvider = ValnezoCore.getGifKeyboardConfigProvider();

        BorderedRoundLayout layout = new BorderedRoundLayout(getContext());
        // Every tag is both filled and outlined; only the colours, width and radius come from the
        // provider.
        layout.setFill(configProvider.hotKeywordBackgroundColor(), true);
        layout.setBorder(configProvider.hotKeywordBorderColor(), true);
        layout.setBorderWidthDp(configProvider.hotKeywordBorderWidthDp());

        layout.setCornerRadiusDp(configProvider.hotKeywordBorderRadiusDp());

        TextView view = new TextView(getContext());
        // The single-argument setTextSize takes sp units.
        view.setTextSize(16);
        view.setTypeface(configProvider.hotKeywordTypeface());
        view.setTextColor(configProvider.hotKeywordColor());
        view.setText(s);
        view.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.topMargin = elementMargin;
        params.bottomMargin = elementMargin;
        params.leftMargin = offset;
        params.rightMargin = offset;
        layout.addView(view, params);

        // The lambda keeps the keyword and which bar the tag sits in, for tracking.
        layout.setOnClickListener((v) -> onHotKeywordClick(s, isInput, v));

        return layout;
    }

    private void resetAndShowInput(View v) {
        hideAllPanels();
        showInput();
    }

    // 图片加载失败时，按内容类型挑选备用地址重新加载
    /* package */ void loadResultText(AsyncImageView iv, FrameData data) {
        int contentType = data.type;
        String text;
        if (contentType == 0 || contentType == 1 || contentType == 3) {
            if (!TextUtils.isEmpty(data.primaryImage)) {
                text = data.primaryImage;
            } else if (!TextUtils.isEmpty(data.secondaryImage)) {
                text = data.secondaryImage;
            } else {
                text = data.fallbackImage;
            }
        } else {
            if (data.imageInfo != null) {
                text = data.imageInfo.url;
            } else {
                text = null;
            }
        }
        if (text != null) {
            iv.load(text, -1, -1, padding, true, null);
        }
    }

    private void onHotKeywordClick(String s, boolean isInput, View v) {
        hideAllPanels();
        hideKeyboard();
        if (this.listener != null) {
            inputBar.searchInput.setText(s);
            this.listener.onSearch(s);
        }

        // Tracking runs even without a listener; "input" is 0 for tags in the search bar's action
        // bar and 1 for the tags below it.
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("keyword", s);
        params.put("input", isInput ? 0 : 1);
        ValnezoCore.trackCount("hotkeywordClicked", params);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action with non-empty text triggers a search, but true is returned for
        // every action, so the IME never applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = inputBar.searchInput.getText().toString();
            if (key.length() > 0 && this.listener != null) {
                this.listener.onSearch(key);
            }
        }
        return true;
    }

    private void onBackClick(View v) {
        // With no listener the tap does nothing, and the keyboard stays open.
        if (this.listener != null) {
            hideKeyboard();
            this.listener.onClose();
        }
    }

    /**
     * The empty view is left as it is here; only the list, loading and error views are hidden.
     */
    private void hideAllPanels() {
        inputBar.showSearchMode();
        listView.setVisibility(View.GONE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
    }

    private void showInput() {

        // Focus must be on the field before showSoftInput, which targets the focused view.
        inputBar.searchInput.requestFocus();

        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputBar.searchInput, InputMethodManager.SHOW_FORCED);
        }

        host.ignoreNextPreDraw();
    }

    @SuppressWarnings("deprecation")
    private void ensureErrorView() {
        // Built once; later calls reuse the same view, which the show methods then toggle.
        if (failView != null) {
            return;
        }
        failView = new RelativeLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Appended after the list with MATCH_PARENT, so it fills the space below the hot keywords
        // whenever the list is GONE.
        addView(failView, params);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.alignWithParent = true;
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        failView.addView(layout, params1);

        ImageView iv = new ImageView(getContext());
        Resources resources = getContext().getResources();
        // If the asset cannot be read, the trace is printed and the image stays empty, but the
        // message below is still built.
        try {
            iv.setImageDrawable(new AssetDrawable(resources, "dt_load_fail.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(getContext(), 144), DensityUtils.dpToPx(getContext(), 80));
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(iv, params2);

        TextView textView = new TextView(getContext());
        textView.setText("网络故障，请检查网络再重试？");
        textView.setTextColor(0xffD8D8D8);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.topMargin = DensityUtils.dpToPx(getContext(), 10);
        layout.addView(textView, params3);
    }

    @SuppressWarnings("deprecation")
    private void ensureEmptyView() {
        if (emptyView != null) {
            return;
        }
        emptyView = new RelativeLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(emptyView, params);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.alignWithParent = true;
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.addView(layout, params1);

        TextView textView = new TextView(getContext());
        textView.setText("无搜索结果，不如尝试下别的关键字？");
        textView.setTextColor(0xffD8D8D8);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setSingleLine();
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(textView, params3);
    }

    @SuppressWarnings("deprecation")
    private void ensureLoadingView() {
        if (loadingView != null) {
            return;
        }
        // Like the other lazy views, it fills the remaining height and centres a 60dp image.
        loadingView = new RelativeLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(loadingView, params);

        ImageView iv = new ImageView(getContext());
        Resources resources = getContext().getResources();
        try {
            iv.setImageDrawable(new AssetDrawable(resources, "dt_loading.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        int size = DensityUtils.dpToPx(getContext(), 60);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(size, size);
        params2.alignWithParent = true;
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.addView(iv, params2);
    }

    private void ensureListView() {
        if (listView != null) {
            return;
        }
        listView = new ListView(getContext());
        listView.setDividerHeight(0);
        listView.setVisibility(GONE);
        // Scroll events drive load-more paging through the listener.
        listView.setOnScrollListener(new LoadMoreScrollListener(this));

        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(listView, listViewParams);

        RelativeLayout layout = new RelativeLayout(getContext());
        int width = DensityUtils.dpToPx(getContext(), 106);
        int height = DensityUtils.dpToPx(getContext(), 14);
        int m = DensityUtils.dpToPx(getContext(), 10);
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(AssetDrawable.fromAssets(getContext(), "dt_icon_shop_footer.png"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.alignWithParent = true;
        params.topMargin = m;
        params.bottomMargin = m;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        iv.setLayoutParams(params);
        layout.addView(iv);

        // Added before setAdapter, which older platform versions require; the footer carries no
        // data and cannot be selected.
        listView.addFooterView(layout, null, false);

        // Item and overlay taps from the adapter reach this panel through SearchPanelCallback.
        adapter.setListener(new SearchPanelCallback(this));
        listView.setAdapter(adapter);
    }

    private void hideKeyboard() {
        // The IME is hidden only when the search field holds focus, but the panel's own focus is
        // cleared every time.
        if (inputBar.searchInput.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            inputBar.searchInput.clearFocus();
        }
        clearFocus();
    }

    public int getPanelHeight() {
        // 40dp bar plus the measured keyword block plus its 8dp top and bottom margins; at density
        // 2 with a 100px block this is 80 + 100 + 32 = 212px. It relies on onMeasure having
        // measured the block.
        return DensityUtils.dpToPx(getContext(), 40) + hotKeywordsView.getMeasuredHeight() + padding * 2;
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setHotKeywords(List<String> keywords) {
        // A null list keeps the current tags, while an empty list clears both bars.
        if (keywords == null) {
            return;
        }

        inputBar.actionBar.removeAllViews();
        hotKeywordsView.removeAllViews();

        for (int i = 0; i < keywords.size(); i ++) {
            String s = keywords.get(i);
            // Each keyword gets two separate tag views, one in the search bar's action bar and one
            // in the block below.
            BorderedRoundLayout l1 = createHotKeywordTag(s, true);
            inputBar.actionBar.addView(l1);

            BorderedRoundLayout l2 = createHotKeywordTag(s, false);
            hotKeywordsView.addView(l2);
        }
    }

    public void showResults(boolean isAll, String query) {

        // Showing all results switches the bar to its icon mode; a filtered query keeps search
        // mode.
        if (isAll) {
            inputBar.showIconMode();
        } else {
            inputBar.showSearchMode();
        }

        listView.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        hideKeyboard();

        // The adapter's mode is set before notifying, so the list redraws with the new query.
        adapter.setMode(isAll, query);
        adapter.notifyDataSetChanged();
    }

    public void showHotKeywords() {
        hotKeywordsView.setVisibility(View.VISIBLE);
    }

    public void hideHotKeywords() {
        hotKeywordsView.setVisibility(View.GONE);
    }

    public void showLoading() {

        ensureLoadingView();

        listView.setVisibility(View.GONE);
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // Clears the adapter's old results and scrolls back to the top, so a new search starts
        // from the first item.
        adapter.reset();
        listView.smoothScrollToPosition(0);

        hideKeyboard();
    }

    public void showEmpty() {

        ensureEmptyView();

        // The hot keywords are shown again so another term can be picked.
        hotKeywordsView.setVisibility(View.VISIBLE);

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.GONE);
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);

        hideKeyboard();
    }

    public void showError() {

        ensureErrorView();

        // The bar returns to search mode so the query can be retried.
        inputBar.showSearchMode();

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        hideKeyboard();
    }

    public EditText getInputField() {
        return inputBar.searchInput;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout skips GONE children, so measuring the block here keeps its height current
        // for getPanelHeight even while it is hidden.
        measureChild(hotKeywordsView, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
