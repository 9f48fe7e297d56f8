/*
 * Shows the image of one collection item inside the cell, with a corner icon over it whose asset
 * follows the selected flag. The constructor picks the image source from the item type, adds a
 * click listener and loads both icon assets. onLayout places the icon and the image, and
 * dispatchDraw paints the icon after the child so it stays on top.
 */
package com.valnezo.store.banner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.widget.search.AssetDrawable;
import com.valnezo.store.model.api.collection.CollectionItem;
import com.valnezo.store.model.entity.collection.EmojiContent;
import com.valnezo.store.model.entity.collection.GifContent;
import com.ixdetec.bqmmsdk.loader.ImageLoader;

import java.io.IOException;

public class StoreItemView extends ViewGroup {

    public final CollectionItem item;

    private Drawable unselectedIcon;
    private Drawable selectedIcon;
    boolean selected = false;
    private final ImageView imageView;

    public StoreItemView(Context context, CollectionItem item) {
        super(context);

        this.item = item;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (item != null) {
            // Content of an unexpected type throws here; the exception is only logged, and the
            // view is still built without an image.
            try {
                // For gifs the first non-null of url, thumbUrl and fallbackUrl is loaded; if all
                // three are null the image stays empty.
                if (TextUtils.equals(item.type, "gif")) {
                    GifContent content = (GifContent) item.content;
                    if (content.url != null) {
                        ImageLoader.with(imageView).load((Object) content.url);
                    }
                    else if (content.thumbUrl != null) {
                        ImageLoader.with(imageView).load((Object) content.thumbUrl);
                    }
                    else if (content.fallbackUrl != null) {
                        ImageLoader.with(imageView).load((Object) content.fallbackUrl);
                    }
                } else if (TextUtils.equals(item.type, "emoji")) {
                	EmojiContent content = (EmojiContent) item.content;
                    ImageLoader.with(imageView).load((Object) content.emoCode);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        addView(imageView);

        imageView.setOnClickListener(new ItemClickListener(this));

        try {
            // If an asset fails to load, its field stays null and dispatchDraw skips that icon.
            unselectedIcon = new AssetDrawable(getResources(), "dtstore_collection_des.png");
            selectedIcon = new AssetDrawable(getResources(), "dtstore_collection_sel.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the selected flag, which nothing in this class changes from its initial false.
     */
    public boolean isCollected() {
        return selected;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The icon is drawn after the children so it sits on top of the image.
        super.dispatchDraw(canvas);

        if (selected && selectedIcon != null) {
            selectedIcon.draw(canvas);
        } else if (!selected && unselectedIcon != null) {
            unselectedIcon.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getWidth();
        int h = getHeight();

        // The icon box runs from 25dp to 3dp in from the right edge and from 3dp to 25dp down from
        // the top; at density 2 with w 200 that is (150, 6, 194, 50), a 44px square.
        int shortcutWH = DensityUtils.dpToPx(getContext(), 25f);
        int padding = DensityUtils.dpToPx(getContext(), 3f);

        if (unselectedIcon != null) {
            unselectedIcon.setBounds(w - shortcutWH, padding, w - padding, shortcutWH);
        }
        if (selectedIcon != null) {
            selectedIcon.setBounds(w - shortcutWH, padding, w - padding, shortcutWH);
        }

        // Both insets are fractions of the width, so the top and bottom padding also scale with
        // width: w 200 gives 20px at the sides and 10px at top and bottom.
        int horizontalPadding = Math.round(w * 0.1f);
        int padding2 = Math.round(w * 0.05f);

        imageView.layout(horizontalPadding, padding2, w - horizontalPadding, h - padding2);
    }

}
