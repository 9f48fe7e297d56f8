/*
 * Shows one tab icon in a tab strip as a flow item configured by an EmojiSizeConfig. show attaches
 * the view and picks its image, recycle detaches and clears it, and isVisible reports which of the
 * two ran last.
 */
package com.valnezo.store.banner.data;

import android.graphics.drawable.Drawable;

import com.valnezo.sdk.e.flow.FlowItem;
import com.valnezo.store.tab.EmojiSizeConfig;
import com.valnezo.store.keyboard.paging.TabIconView;
import com.valnezo.store.keyboard.paging.TabStripView;
import com.ixdetec.bqmmsdk.loader.DefaultIcon;

public class BannerIndicatorLayer extends FlowItem<EmojiSizeConfig> {
    public final TabIconView imageView;
    private final TabStripView container;
    private boolean bShown;
    public BannerIndicatorLayer(TabStripView mContainer){
        container = mContainer;
        imageView = new TabIconView(container.getContext());
    }

    @Override
    public boolean isVisible() {
        return bShown;
    }

    @Override
    public void refresh(){
        imageView.layout(
            Math.round(left + span), column,
            Math.round(top + span), row
        );
    }

    @Override
    public void show(){
        // Adds the view before loading, so show must not run twice without recycle in between, or
        // the same view is added again.
        container.addView(imageView);
        EmojiSizeConfig cfg = getItem();
        // First match wins: the pack's chat icon, then the width flag's asset, then for non-square
        // configs the default icon only when height is set, else the collection asset.
        if (cfg.pack != null ) {
            imageView.loadIcon(false, cfg.pack.chatIcon);
        } else if (cfg.width ) {
            imageView.loadIcon(true, "bqmm_recommand3x.png");
        } else if (!cfg.square){
            if (cfg.height) {
                Drawable drawable = DefaultIcon.get();
                imageView.setIcon(drawable);
            }
        } else {
            imageView.loadIcon(true, "dtstore_tab_collection.png");
        }
        bShown = true;
    }

    @Override
    public void recycle(){
        container.removeView(imageView);
        // The same view is reused and one show branch sets no icon, so clearing here keeps the
        // last icon from reappearing.
        imageView.setIcon((Drawable)null);
        bShown = false;
    }
}
