/*
 * Shows a PopupView as a full-screen overlay window on the activity. The constructor builds the
 * view from either promotion data or an ad frame and adds it through the activity's WindowManager,
 * and onDestroy removes it. Pausing and resuming leave the window in place.
 */
package com.valnezo.sdk.e.association;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.sdk.view.Action;
import com.valnezo.sdk.e.popup.PopupView;
import com.valnezo.core.service.model.ad.AdSpace.AdSpaceKey;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.api.model.item.PopupAd;

public class FloatingPanel extends Action {

    private final PopupView panel;

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        activity.getWindowManager().removeView(panel);
    }

    public FloatingPanel(Activity activity, PopupAd promotion, String imageUrl,
                         String clickUrl, String itemPrefix, String pkgPrefix,
                         ImageSource source, DecodedFrame reservedFrame,
                         AdSpaceKey key) {
        super(activity);
        // A non-null promotion selects the PopupAd form together with the URL and prefix
        // arguments. Otherwise source, reservedFrame and key are used, and those other arguments
        // are ignored.
        if (promotion != null) {
            this.panel = new PopupView(this,
                    new PopupView.PopupData(promotion, imageUrl, clickUrl, itemPrefix, pkgPrefix));
        } else {
            this.panel = new PopupView(this,
                    new PopupView.PopupData(source, reservedFrame, key));
        }
        // An attached-dialog window with a translucent pixel format, set below to match its parent
        // in both width and height.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                PixelFormat.TRANSLUCENT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        activity.getWindowManager().addView(panel, params);
    }
}
