/*
 * Routes adapter events from the result list back into the panel. An overlay tap opens an ad
 * through ValnezoCore, using the panel's context as the Activity. A trending tap on a failed image
 * retries the load. A tap on a ready image passes the item to the panel's listener, and a tap
 * while still loading is ignored.
 */
package com.valnezo.sdk.widget.search;

import android.app.Activity;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.model.action.ActionModel;
import com.valnezo.sdk.visible.load.Loadable;
import com.valnezo.sdk.widget.AsyncImageView;
import com.valnezo.sdk.widget.search2.SuggestionAdapter;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.service.model.frame.FrameData;

class SearchPanelCallback implements SuggestionAdapter.Listener {

    final SearchPanel panel;

    SearchPanelCallback(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onOverlayClick(AdSpace.AdSpaceKey spaceKey, ImageSource imageSource, DecodedFrame frame) {
        // The cast requires the panel to have been created with an Activity context; any other
        // context throws ClassCastException.
        ValnezoCore.showAdWithActivity((Activity) panel.getContext(), spaceKey, imageSource, frame);
    }

    @Override
    public void onTrendingClick(AsyncImageView iv, String image, ActionModel button, FrameData data) {

        // Only a ready image with both a listener and non-null data reaches onItemClick.
        if (iv.getState() == Loadable.LoadState.FAILED) {
            panel.loadResultText(iv, data);
        } else if (iv.getState() == Loadable.LoadState.READY) {
            if (panel.listener != null && data != null) {
                panel.listener.onItemClick(image, button, data);
            }
        }
    }
}
