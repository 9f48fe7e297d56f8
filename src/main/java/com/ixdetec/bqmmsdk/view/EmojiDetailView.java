/*
 * Inflates the sticker detail layout into itself and exposes each child as a public final field
 * for the screen's controller to fill and show or hide. All lookups happen once in the
 * constructor, so the layout must hold every id with a matching view type; otherwise a cast throws
 * or a field stays null.
 */
package com.ixdetec.bqmmsdk.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavel.live.R;
import com.ixdetec.bqmmsdk.ui.EmojiTextView;
import com.ixdetec.bqmmsdk.ui.ProgressButton;

/**
 * The sticker detail screen: the sticker, its package with a download button, an error view and a
 * web view for link content.
 */
public class EmojiDetailView extends FrameLayout {
    public final View titleView;
    public final WebView webView;
    public final RelativeLayout contentLayout;
    public final RelativeLayout errorLayout;
    public final ProgressBar loadingBar;
    public final EmojiTextView stickerView;
    public final TextView labelView;
    public final View packageInfoLayout;
    public final ImageView coverView;
    public final TextView nameView;
    public final TextView introView;
    public final ImageView promotionView;
    public final ProgressButton downloadButton;

    public EmojiDetailView(Context context) {
        super(context);
        inflate(context, R.layout.bqmm_emoji_detail, this);
        // The title bar is tagged by TitleTags, so code that works by name can find its back
        // button and title text.
        titleView = TitleTags.tag(findViewById(R.id.bqmm_title_bar));
        webView = (WebView) findViewById(R.id.bqmm_emoji_web);
        contentLayout = (RelativeLayout) findViewById(R.id.bqmm_emoji_content);
        errorLayout = (RelativeLayout) findViewById(R.id.bqmm_emoji_error);
        loadingBar = (ProgressBar) findViewById(R.id.bqmm_emoji_loading);
        stickerView = (EmojiTextView) findViewById(R.id.bqmm_emoji_sticker);
        labelView = (TextView) findViewById(R.id.bqmm_emoji_label);
        packageInfoLayout = findViewById(R.id.bqmm_emoji_package);
        coverView = (ImageView) findViewById(R.id.bqmm_emoji_cover);
        nameView = (TextView) findViewById(R.id.bqmm_emoji_name);
        introView = (TextView) findViewById(R.id.bqmm_emoji_intro);
        promotionView = (ImageView) findViewById(R.id.bqmm_emoji_promotion);
        // The layout's download view has to be a ProgressButton, whose loading dots are moved by
        // DotOffsetListener and reset by DotAnimatorListener.
        downloadButton = (ProgressButton) findViewById(R.id.bqmm_emoji_download);
    }
}
