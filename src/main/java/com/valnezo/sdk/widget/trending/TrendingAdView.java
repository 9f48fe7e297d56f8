/*
 * Shows one ad image as an item in a GifGridView flow layout. show adds the image view to the
 * container and binds the current item's ad, recycle removes the view again, isVisible checks
 * whether it is attached, and refresh positions it from the layout fields inherited from FlowItem.
 * bindAd chooses the image and the click-report data from the item's frame data by type. When only
 * decoded frame data and a source exist, it hands the view to ViewVisibilityHelper as a
 * quarter-page ad instead.
 */
package com.valnezo.sdk.widget.trending;

import android.content.Context;
import android.text.TextUtils;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.service.api.model.sticker.ItemMeta;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.loader.StickerSession;
import com.valnezo.sdk.model.action.ActionModel;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.view.ViewVisibilityHelper;
import com.valnezo.sdk.e.flow.FlowItem;
import com.valnezo.sdk.e.popup.GifGridView;
import com.valnezo.sdk.widget.AsyncImageView;
import com.valnezo.sdk.widget.ad.ClickInfo;

public class TrendingAdView extends FlowItem<StickerSession.StickerItem> {
    private AsyncImageView imageView;
    private GifGridView container;
    /**
     * Selects which quarter-page ad space key bindAd uses; a change made through setTrending only
     * applies on the next bindAd.
     */
    private boolean trending;
    /**
     * 8dp in pixels, passed to the image load in bindAd.
     */
    private final int margin;
    /**
     * Written only by the bindAd branches that build a report URL, and not cleared between binds.
     */
    private String clickUrl;
    TrendingAdView(boolean trending, GifGridView container) {
        this.trending = trending;
        this.container = container;
        final Context context = container.getContext();
        imageView = new AsyncImageView(context);
        margin = DensityUtils.dpToPx(context, 8.0f);
    }

    public void setTrending(boolean trending) {
        this.trending = trending;
    }
    @Override
    public void show() {
        container.addView(imageView);
        bindAd();
    }
    @Override
    public boolean isVisible() {
        return container.indexOfChild(imageView) >= 0;
    }
    @Override
    public void recycle() {
        // removeViewInLayout detaches the view without requesting a new layout, unlike removeView.
        container.removeViewInLayout(imageView);
    }
    @Override
    public void refresh() {
        // The arguments map to View.layout's left, top, right and bottom, in that order.
        imageView.layout(Math.round(left + span), column, Math.round(top + span), row);
    }

    public AsyncImageView getImageView() {
        return imageView;
    }

    public void bindAd() {
        StickerSession.StickerItem stickerItem = getItem();

        FrameData frameData = stickerItem.frameData;
        String scenesCode = null;
        String type = null;
        String imageUrl = null;
        if (frameData != null) {
            final ActionModel action = stickerItem.model;
            // "trending" when the action's endReached flag is set, otherwise the action keyword;
            // it goes into the type-2 report and the ClickInfo.
            final String scene = (action.endReached ? "trending" : action.keyword);

            // For type 2 the image comes from the metadata, and a report URL and type are built
            // only when a link is present.
            if (frameData.type == 2 && frameData.meta != null) {
                // UNION AD
                final ItemMeta meta = frameData.meta;
                imageUrl = meta.imageUrl;
                if (frameData.link != null) {
                    scenesCode = frameData.link.id;
                    type = "association";
                    clickUrl = ActionLauncher.reportOpen(scenesCode, type, scene, null);
                }
            } else if (frameData.type == 0  || frameData.type == 1 || frameData.type == 3) {
                // ASSOCIATION AD
                if (!TextUtils.isEmpty(frameData.primaryImageUrl)) {
                    // The first non-empty of the primary and secondary URLs wins; otherwise the
                    // fallback URL is taken as is, even if empty.
                    imageUrl = frameData.primaryImageUrl;
                } else if (!TextUtils.isEmpty(frameData.secondaryImageUrl)) {
                    imageUrl = frameData.secondaryImageUrl;
                } else {
                    imageUrl = frameData.fallbackImageUrl;
                }
                scenesCode = frameData.itemId;
                // Only types 1 and 3 set a type and a report URL; type 0 leaves type null, so no
                // ClickInfo is built for it.
                if (frameData.type == 1) {
                    type = "association_1";
                    clickUrl = ActionLauncher.reportOpen(scenesCode, type, null, null);
                } else if (frameData.type == 3) {
                    type = "association_3";
                    clickUrl = ActionLauncher.reportOpen(scenesCode, type, null, null);
                }
            }
            if (imageUrl != null) {
                ClickInfo info = null;
                // Without a type, the image loads with a null ClickInfo.
                if (type != null) {
                    info = new ClickInfo(scenesCode, clickUrl, type, scene);
                }
                imageView.load(imageUrl, -1, -1, margin, false, info);
            } else {
                imageView.load(null, -1, -1, null);
            }
        } else {
            DecodedFrame adData = stickerItem.frame;
            // The quarter-page path needs both the decoded frame and a source; the ad space key
            // follows the trending flag.
            if (adData != null && stickerItem.source != null) {
                // QUARTER PAGE AD
                ViewVisibilityHelper.bindVisibility(imageView, trending ? AdSpace.AdSpaceKey.QUARTER_TRENDING : AdSpace.AdSpaceKey.QUARTER_SEARCH, stickerItem.source, adData, 400, 400);
            } else {
                imageView.load(null, -1, -1, null);
            }
        }
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
