/*
 * Inflates the package detail layout as a vertical column and keeps its children as fields. Most
 * are public for the controller; the author icon and name stay private and are set only through
 * setAuthorInfo. The emoji grid is placed into a FrameLayout slot and stays hidden until the
 * controller shows it.
 */
package com.ixdetec.bqmmsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavel.live.R;
import com.ixdetec.bqmmsdk.loader.ImageLoader;
import com.ixdetec.bqmmsdk.ui.EmojiGridView;
import com.ixdetec.bqmmsdk.ui.ProgressButton;
import com.ixdetec.bqmmsdk.widget.header.HeaderView;

/**
 * The package detail screen: banner, name, introduction and download button, the author, the grid
 * of the package's emojis, and its copyright.
 */
public class PackageDetailView extends LinearLayout {
    public final View titleView;
    public final HeaderView headerView;
    public final ImageView bannerView;
    public final TextView nameView;
    public final TextView introView;
    public final ProgressButton downloadButton;
    public final View authorView;
    public final EmojiGridView emojiGrid;
    public final TextView copyrightView;
    public final Button footerButton;
    private final ImageView authorIconView;
    private final TextView authorNameView;

    public PackageDetailView(Context context) {
        super(context);
        // The inflated children are added straight to this LinearLayout, so this orientation is
        // what stacks them.
        setOrientation(VERTICAL);
        inflate(context, R.layout.bqmm_package_detail, this);
        titleView = TitleTags.tag(findViewById(R.id.bqmm_title_bar));
        headerView = (HeaderView) findViewById(R.id.bqmm_package_header);
        bannerView = (ImageView) findViewById(R.id.bqmm_package_banner);
        nameView = (TextView) findViewById(R.id.bqmm_package_name);
        introView = (TextView) findViewById(R.id.bqmm_package_intro);
        downloadButton = (ProgressButton) findViewById(R.id.bqmm_package_download);
        authorView = findViewById(R.id.bqmm_package_author);
        authorIconView = (ImageView) findViewById(R.id.bqmm_package_author_icon);
        authorNameView = (TextView) findViewById(R.id.bqmm_package_author_name);
        copyrightView = (TextView) findViewById(R.id.bqmm_package_copyright);
        footerButton = (Button) findViewById(R.id.bqmm_package_footer);
        // EmojiGridView is made only in code, so the layout holds a place for it.
        emojiGrid = new EmojiGridView(context);
        // GONE means the grid takes no space until it is made visible.
        emojiGrid.setVisibility(GONE);
        ((FrameLayout) findViewById(R.id.bqmm_package_grid)).addView(emojiGrid);
    }

    /**
     * Shows the author row when there is an author name.
     */
    public void setAuthorInfo(String icon, String name) {
        // A null or empty name hides the row, but the name and icon are still set, so the row
        // shows current data if it is shown later.
        authorView.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
        authorNameView.setText(name);
        // The (Object) cast chooses which load overload runs; the placeholder is given as a
        // drawable name for the loader to resolve.
        ImageLoader.with(authorIconView).placeholder("bqmm_ui_image_bg").load((Object) icon);
    }
}
