/*
 * Reports an ad as delivered once its popup image has loaded: a successful load passes the popup's
 * space key and image, plus the decoded frame, to ValnezoCore.dispatchAd, while load failures are
 * dropped.
 */
package com.valnezo.sdk.e.popup;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.visible.DTOutcomeListener;

class AdOutcomeListener implements DTOutcomeListener {

    final DecodedFrame downloadInfo;
    final PopupView.PopupData popupData;
    final PopupView popupView;

    AdOutcomeListener(PopupView view, PopupView.PopupData data, DecodedFrame decodedFrame) {
        this.popupView = view;
        this.popupData = data;
        this.downloadInfo = decodedFrame;
    }

    @Override
    public void onSuccess() {
        ValnezoCore.dispatchAd(popupData.spaceKey, popupData.image, downloadInfo);
    }

    @Override
    public void onFailure(int code, String msg) {
        // NO-OP
    }
}
