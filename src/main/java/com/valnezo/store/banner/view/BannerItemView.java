/*
 * Shows one collection item in a cell, using a plain ImageView for the manage button and emoji
 * items and an AsyncImageView for gif items, with only the used one visible. setData picks the
 * view by the item's flag or type and returns once a load starts. Every other path, including
 * unknown types, missing urls and caught errors, ends in the block that clears and hides both
 * views. bounce plays a short pop animation, and touches are left to the parent.
 */
package com.valnezo.store.banner.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.valnezo.sdk.widget.AsyncImageView;
import com.valnezo.sdk.widget.search.AssetDrawable;
import com.valnezo.store.tab.CollectionItem;
import com.valnezo.store.model.entity.collection.EmojiContent;
import com.valnezo.store.model.entity.collection.GifContent;
import com.ixdetec.bqmmsdk.loader.ImageLoader;

import java.io.IOException;

public class BannerItemView extends ViewGroup {
    public ImageView imageView;
    public AsyncImageView gifView;
    private CollectionItem data;
    public BannerItemView(Context context){
        super(context);
        imageView = new ImageView(context);
        addView(imageView);
        gifView = new AsyncImageView(context);
        addView(gifView);
    }

    public void bounce() {
        if (getVisibility() == VISIBLE){
            // Scales from 85% to 105% about the view's centre over 300 ms, with a dip before the
            // growth and an overshoot at the end; invisible or gone views skip it.
            ScaleAnimation animation = new ScaleAnimation(0.85f, 1.05f, 0.85f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setStartOffset(0);
            animation.setInterpolator(new AnticipateOvershootInterpolator());
            startAnimation(animation);
        }
    }

    public void setData(CollectionItem data){
        this.data = data;
        // Null data, or a null item without the manage flag, goes straight to the clearing block.
        if (data != null && (data.item != null || data.isManageButton)){
            if (data.isManageButton) {
                imageView.setVisibility(VISIBLE);
                gifView.setVisibility(GONE);
                try {
                    imageView.setImageDrawable(new AssetDrawable(getResources(), "bqmm_collection_manage_button.png"));
                    // Returns only after the asset loads; an IOException falls through to clear
                    // both views.
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if (TextUtils.equals(data.item.type, "gif")) {
                imageView.setVisibility(GONE);
                gifView.setVisibility(VISIBLE);
                try {
                    GifContent gifContent = (GifContent) data.item.content;

                    // Urls are tried in the order preferred, plain, fallback; if all are null, or
                    // the content is not a GifContent, nothing returns and both views are cleared.
                    if(gifContent.preferredUrl != null ){
                        gifView.load(gifContent.preferredUrl, -1, -1, null);
                        return;
                    }else if(gifContent.url != null ){
                        gifView.load(gifContent.url, -1, -1, null);
                        return;
                    }else if(gifContent.fallbackUrl != null ){
                        gifView.load(gifContent.fallbackUrl, -1, -1, null);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(data.item.type, "emoji")) {
                imageView.setVisibility(VISIBLE);
                gifView.setVisibility(GONE);
                try {
                    EmojiContent content = (EmojiContent) data.item.content;

                    ImageLoader.with(imageView).load((Object) content.url);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Nothing could be shown: clear and hide both views
        gifView.load(null, -1, -1, null);
        gifView.setVisibility(GONE);
        imageView.setImageDrawable(null);
        imageView.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both children fill the whole view and overlap; the gif view, added last, draws on top.
        if (changed){
            int w = getWidth();
            int h = getHeight();
            imageView.layout(0, 0, w, h);
            gifView.layout(0, 0, w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the parent handles taps and swipes.
        return false;
    }
}
