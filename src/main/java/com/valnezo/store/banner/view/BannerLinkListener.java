/*
 * Outcome listener for loading a shop banner's picture. On success it copies its statUrl into the
 * banner's shopBannerStat.
 */
package com.valnezo.store.banner.view;

import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.sdk.visible.DTOutcomeListener;

/**
 * Keeps the report id of a shop banner once its picture shows, for the report of a tap on it.
 */
class BannerLinkListener implements DTOutcomeListener {
    final BannerView2 banner;
    final String statUrl;
    final ItemLink link;

    BannerLinkListener(BannerView2 banner, String statUrl, ItemLink link) {
        this.banner = banner;
        this.statUrl = statUrl;
        this.link = link;
    }

    @Override
    public void onSuccess() {
        banner.shopBannerStat = statUrl;
    }

    /**
     * A failure leaves shopBannerStat as it was, so no report id is recorded for that banner.
     */
    @Override
    public void onFailure(int code, String message) {
    }
}
