/*
 * Image-load callback for an ad banner page: failures are ignored, and a successful load reports
 * the ad to ValnezoCore.
 */
package com.valnezo.store.banner.view;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.core.service.model.ad.AdSpace;

class BannerOutcomeListener implements DTOutcomeListener {
    final BannerView2 banner;
    final int position;
    final BannerView2.BannerItem item;

    BannerOutcomeListener(BannerView2 mBanner, int mPosition, BannerView2.BannerItem mItem){
        banner = mBanner;
        position = mPosition;
        item = mItem;
    }

    @Override
    public void onFailure(int statusCode, String message){}

    @Override
    public void onSuccess(){
        // The position is fixed at bind time, so loads for neighbour pages, or for a page already
        // swiped away, are not reported.
        if (banner.currentIndex == position){
            ValnezoCore.dispatchAd(AdSpace.AdSpaceKey.STORE_BANNER, item.link, item.adSource);
        }
    }
}
