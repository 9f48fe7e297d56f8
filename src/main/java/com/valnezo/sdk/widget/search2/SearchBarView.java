/*
 * Builds a search header bar in code on a RelativeLayout. It has a close button pinned to the
 * right, a rounded search box (search icon, single-line input, clear button) styled from the
 * keyboard config provider, backButton, an action bar, and a thin divider along the bottom. Each
 * child is added first and then positioned by applyLayout, which runs a lambda that sets its
 * margins and rules. The bar switches between icon mode (backButton and actionBar shown) and
 * search mode (search box shown). It starts in icon mode.
 */
package com.valnezo.sdk.widget.search2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.resource.ResourceConsumer;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.view.IdGenerator;
import com.valnezo.sdk.view.ViewStyler;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.widget.search.ActionBar;
import com.valnezo.sdk.widget.search.AssetDrawable;
import com.valnezo.sdk.widget.search.BorderedRoundLayout;

public class SearchBarView extends RelativeLayout {

    public final ImageView backButton;

    public final ImageView closeButton;

    public final ImageView clearButton;

    public final EditText searchInput;

    public final ActionBar actionBar;

    private final BorderedRoundLayout searchBox;


    public SearchBarView(Context context) {
        super(context);

        // Sizes are converted from dp to pixels once. closeButton and backButton are 24dp squares,
        // actionBar is 24dp tall, the search box is 30dp tall and the divider is 1dp.
        int strokeWidth = DensityUtils.dpToPx(context, 1);
        int verticalLine = DensityUtils.dpToPx(context, 4);
        int verticalSmallSpace = DensityUtils.dpToPx(context, 6);
        int verticalBigSpace = DensityUtils.dpToPx(context, 8);
        int boxHeight = DensityUtils.dpToPx(context, 24);
        int searchBoxHorizontalMargin = DensityUtils.dpToPx(context, 10);
        int leftMargin = DensityUtils.dpToPx(context, 12);
        int rightMargin = DensityUtils.dpToPx(context, 16);
        int contentHeight = DensityUtils.dpToPx(context, 30);

        closeButton = new ImageView(context);
        // Generated ids are needed because sibling rules such as LEFT_OF and RIGHT_OF refer to
        // views by id.
        closeButton.setId(IdGenerator.generate());
        setAssetDrawable(closeButton, "dt_search_page_close.png");
        // Each view is added before applyLayout is called, because applyLayout edits the layout
        // params that addView attaches.
        addView(closeButton);
        applyLayout(closeButton, boxHeight, boxHeight, params -> layoutCloseButton(rightMargin, params));

        // The config provider supplies the search box corner radius, border, fill and the input's
        // text color and typeface.
        DTGifKeyboardConfigProvider provider = ValnezoCore.getGifKeyboardConfigProvider();

        searchBox = new BorderedRoundLayout(getContext());
        searchBox.setCornerRadiusDp(provider.searchTextBorderRadiusDp());
        searchBox.setBorderWidthDp(provider.searchTextBorderWidthDp());
        searchBox.setFill(provider.searchTextBackgroundColor(), true);
        searchBox.setBorder(provider.searchTextBorderColor(), true);

        int clear = DensityUtils.dpToPx(getContext(), 20);
        clearButton = new ImageView(context);
        clearButton.setId(IdGenerator.generate());
        setAssetDrawable(clearButton, "dt_edit_text_clear.png");
        searchBox.addView(clearButton);
        // clearButton is a 20dp square pinned to the box's right edge and centred vertically. The
        // search icon uses the same 20dp size at the left edge.
        applyLayout(clearButton, clear, clear, params -> layoutClearButton(verticalSmallSpace, params));

        ImageView searchIcon = new ImageView(getContext());
        searchIcon.setId(IdGenerator.generate());
        setAssetDrawable(searchIcon, "dt_search_gray.png");
        searchBox.addView(searchIcon);
        applyLayout(searchIcon, clear, clear, params -> layoutStartCentered(verticalSmallSpace, params));


        searchInput = new EditText(getContext());
        searchInput.setTextSize(16);
        searchInput.setTextColor(provider.searchTextColor());
        searchInput.setTypeface(provider.searchTextTypeface());
        searchInput.setPadding(0, 0, 0, 0);
        searchInput.setSingleLine();
        // Single-line input plus the search IME action makes the keyboard offer a search action
        // instead of inserting new lines.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable. A
        // null background removes the default EditText background, leaving only the rounded box's
        // frame.
        if(Build.VERSION.SDK_INT >= 16) {
            searchInput.setBackground(null);
        }else{
            searchInput.setBackgroundDrawable(null);
        }
        ViewStyler.applyColor(searchInput, 0xFFD8D8D8);
        searchBox.addView(searchInput);
        // The input is placed right of the search icon and left of the clear button, so it sits
        // between the two.
        applyLayout(searchInput, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, params -> layoutBesideSearchBox(verticalSmallSpace, searchIcon, params));

        // Setting the text to null leaves the input empty.
        clearButton.setOnClickListener(v -> clearInput(v));
        addView(searchBox);
        // searchBox is bounded by the left edge (8dp margin) and closeButton. It starts GONE, so
        // the bar opens in icon mode.
        applyLayout(searchBox, LayoutParams.WRAP_CONTENT, contentHeight, params -> layoutSearchBox(verticalBigSpace, params));
        searchBox.setVisibility(GONE);


        // 下面的内容在退出搜索模式的时候显示.
        backButton = new ImageView(getContext());
        backButton.setId(IdGenerator.generate());
        setAssetDrawable(backButton, "dt_search_black.png");
        addView(backButton);
        // backButton sits just left of closeButton, with 12dp on both sides.
        applyLayout(backButton, boxHeight, boxHeight, params -> layoutActionBarLeft(leftMargin, params));


        actionBar = new ActionBar(getContext());
        actionBar.setStyle(1);
        actionBar.setSpacing(verticalLine);
        actionBar.setItemPadding(verticalSmallSpace);
        addView(actionBar);
        // actionBar is laid out by layoutBackButton: it runs from the left edge (10dp margin) up
        // to backButton and is 24dp tall.
        applyLayout(actionBar, LayoutParams.WRAP_CONTENT, boxHeight, params -> layoutBackButton(searchBoxHorizontalMargin, params));


        View line = new View(getContext());
        line.setBackgroundColor(0xFFD8D8D8);
        addView(line);
        // A full-width 1dp divider on the bottom edge, inset 6dp on each side.
        applyLayout(line, LayoutParams.MATCH_PARENT, strokeWidth, params -> {alignBottom(verticalSmallSpace, params);});
    }


    private void layoutBesideSearchBox(int margin, ImageView searchIcon, LayoutParams p) {
        p.rightMargin = margin;
        p.leftMargin = margin;
        p.topMargin = 0;
        p.bottomMargin = 0;
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        p.addRule(RelativeLayout.RIGHT_OF, searchIcon.getId());
        p.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
    }

    private static void alignBottom(int margin, LayoutParams p) {
        p.leftMargin = margin;
        p.rightMargin = margin;
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    private void clearInput(View v) {
        searchInput.setText(null);
    }


    /**
     * Casts to RelativeLayout.LayoutParams. The view must already be a child of this bar or of
     * searchBox, and searchBox must hand out that params type. Width and height are set first; the
     * lambda then adds margins and rules.
     */
    private void applyLayout(View view, int width, int height, ResourceConsumer<LayoutParams> consumer){
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        consumer.useResource(params);
    }


    /**
     * If an asset is missing or unreadable, the exception is only printed and the image stays
     * empty, so construction carries on.
     */
    private void setAssetDrawable(ImageView imageView, String assetName) {
        try {
            AssetDrawable ad = new AssetDrawable(getContext().getResources(), assetName);
            imageView.setImageDrawable(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * alignWithParent makes RelativeLayout use the parent's edge in place of an anchor that is
     * GONE.
     */
    private void layoutBackButton(int horizontalMargin, LayoutParams p) {
        p.leftMargin = horizontalMargin;
        p.alignWithParent = true;
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        p.addRule(RelativeLayout.LEFT_OF, backButton.getId());
    }

    private void layoutActionBarLeft(int horizontalMargin, LayoutParams p) {
        p.rightMargin = horizontalMargin;
        p.leftMargin = horizontalMargin;
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        p.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
    }

    private void layoutSearchBox(int horizontalMargin, LayoutParams p) {
        p.leftMargin = horizontalMargin;
        p.alignWithParent = true;
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        p.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
    }

    private static void layoutStartCentered(int leftMargin, LayoutParams p) {
        p.leftMargin = leftMargin;
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }


    private static void layoutClearButton(int horizontalMargin, LayoutParams p) {
        p.rightMargin = horizontalMargin;
        p.alignWithParent = true;
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
    }


    private static void layoutCloseButton(int horizontalMargin, LayoutParams p) {
        p.rightMargin = horizontalMargin;
        p.alignWithParent = true;
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
    }


    /**
     * closeButton and the divider stay visible in both modes; only these three views swap.
     */
    public void showSearchMode() {
        backButton.setVisibility(GONE);
        actionBar.setVisibility(GONE);
        searchBox.setVisibility(VISIBLE);
    }


    /**
     * Restores the state the constructor leaves the bar in.
     */
    public void showIconMode() {
        backButton.setVisibility(VISIBLE);
        actionBar.setVisibility(VISIBLE);
        searchBox.setVisibility(GONE);
    }
}
