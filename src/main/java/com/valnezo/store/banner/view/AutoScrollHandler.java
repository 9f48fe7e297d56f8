/*
 * A Handler on the given looper drives the banner's auto-scroll. Each message flings the pager
 * left and posts the next message 4000 ms later.
 */
package com.valnezo.store.banner.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Turns the banner to its next page every few seconds while it is shown.
 */
class AutoScrollHandler extends Handler {
    /**
     * The reference is weak, so queued messages do not keep the banner alive.
     */
    private final WeakReference<BannerView2> bannerRef;

    AutoScrollHandler(BannerView2 banner, Looper looper) {
        super(looper);
        bannerRef = new WeakReference<>(banner);
    }

    @Override
    public void handleMessage(Message msg) {
        BannerView2 banner = bannerRef.get();
        // The loop stops for good once the banner is gone or hidden, and it resumes only when a
        // new message is sent.
        if (banner != null && banner.isShown()) {
            banner.pager.flingLeft();
            sendEmptyMessageDelayed(0, 4000);
        }
    }
}
