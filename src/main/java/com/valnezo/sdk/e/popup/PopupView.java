/*
 * Shows a popup ad over a dimmed backdrop: an image in an aspect-ratio container plus a countdown
 * view that doubles as the close button. PopupData carries either a promotion ad with its page,
 * event, slot and tracking id, or a decoded ad frame with its image and space key, and bindAd
 * picks layout, image and click handling from whichever is set. A promotion with a positive
 * duration closes itself through CountDownTask once startTime passes, and a popup action can
 * rebind the view to a nested ad in place. Each report returns a tracking id that is stored back
 * and passed to the next report.
 */
package com.valnezo.sdk.e.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.common.api.response.promotion.ActionData;
import com.valnezo.core.api.model.item.PopupAd;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.view.IdGenerator;
import com.valnezo.sdk.e.association.FloatingPanel;
import com.valnezo.sdk.widget.AsyncImageView;
import com.valnezo.sdk.widget.search2.AspectRatioLayout;
import com.valnezo.sdk.widget.skip.CountdownSkipView;

import java.lang.ref.WeakReference;

public class PopupView extends RelativeLayout {
    private final int closeSize;
    private final FloatingPanel config;
    public final AsyncImageView adView;
    private final PopupData owner;
    private final AspectRatioLayout container;
    public final CountdownSkipView countdownView;
    /**
     * Deadline in epoch milliseconds at which CountDownTask closes the popup; bindAd sets it to
     * now plus the ad duration.
     */
    long startTime;
    private final CountDownTask countDownTask = new CountDownTask(this);
    /**
     * Gates CountDownTask so a detached view neither closes nor reports.
     */
    private boolean attached = false;

    /**
     * Each constructor fills one source: ad with its page, event and slot for promotions, or
     * image, frame and spaceKey for decoded frames; the other fields stay null.
     */
    public static class PopupData {

        private final PopupAd ad;
        final String pageId;
        private final String eventName;
        private final String slotId;
        final ImageSource image;
        private final DecodedFrame frame;
        final AdSpace.AdSpaceKey spaceKey;
        /**
         * Not final because each report returns a new id that replaces it.
         */
        String trackingId;

        public PopupData(ImageSource image, DecodedFrame frame, AdSpace.AdSpaceKey spaceKey) {
            this.ad = null;
            this.pageId = null;
            this.eventName = null;
            this.slotId = null;
            this.trackingId = null;
            this.image = image;
            this.frame = frame;
            this.spaceKey = spaceKey;
        }

        public PopupData(PopupAd ad, String pageId, String eventName, String slotId, String trackingId) {
            this.ad = ad;
            this.pageId = pageId;
            this.eventName = eventName;
            this.slotId = slotId;
            this.trackingId = trackingId;
            this.image = null;
            this.frame = null;
            this.spaceKey = null;
        }

        private void setTrackingId(String action) {
            this.trackingId = action;
        }
    }

    public PopupView(FloatingPanel config, PopupData data) {
        super(config.getActivity());

        this.owner = data;

        Activity activity = config.getActivity();
        setBackgroundColor(0x80000000);
        setClickable(true);

        container = new AspectRatioLayout(activity);
        // Generated ids let showCompact place the countdown below the container.
        container.setId(IdGenerator.generateId());

        adView = new AsyncImageView(activity);
        adView.setId(IdGenerator.generateId());
        container.addView(adView);
        addView(container);

        countdownView = new CountdownSkipView(activity);
        countdownView.setId(IdGenerator.generateId());
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        countdownView.setTextColor(Color.WHITE);
        int px9 = DensityUtils.dpToPx(activity, 9);
        int px2 = DensityUtils.dpToPx(activity, 2);
        countdownView.setPadding(px9, px2, px9, px2);
        countdownView.setTypeface(Typeface.MONOSPACE);
        addView(countdownView);

        // Side of the square countdown in compact mode.
        closeSize = DensityUtils.dpToPx(activity, 32);

        this.config = config;

        // The children are added first because bindAd's layout methods read their layout params,
        // which are null before a view is added.
        bindAd(data);

        View.OnClickListener closeListener = this::onCloseClick;

        // The backdrop and the countdown both close the popup; the image gets its own listener in
        // bindAd, so taps on it count as ad clicks.
        setOnClickListener(closeListener);
        countdownView.setOnClickListener(closeListener);

        // Only the first bound ad starts the countdown; later rebinds just move startTime, and the
        // task reposts itself until that time passes.
        if (data.ad != null && data.ad.duration > 0) {
            postDelayed(countDownTask, data.ad.duration);
        }

    }

    private void onCloseClick(View v) {
        ValnezoCore.unregisterPage(config);
        // A close is reported only for promotion ads; frame popups close without a report.
        if (owner.ad != null) {
            ValnezoCore.reportPromotion(owner.pageId, "close", "pop_click_close", null, owner.trackingId);
        }
    }

    private void onAdClick(PopupAd ad, PopupData data, View v) {
        ActionData action = ad.action;
        if (action == null) {
            return;
        }
        // A popup action with a nested ad reports the click, then rebinds this view to the nested
        // ad with the same page, event and slot and the new tracking id; any other action is
        // opened and the popup closes.
        if (TextUtils.equals(action.type, "popup") && ad.action.popup != null) {
            data.setTrackingId(ActionLauncher.reportOpen(data.pageId, "pop_adclick", data.slotId, data.trackingId));
            bindAd(new PopupData(ad.action.popup, data.pageId, data.eventName, data.slotId, data.trackingId));
        } else {
            data.setTrackingId(ActionLauncher.openAction((Activity)getContext(), action, data.pageId, "pop_adclick", data.slotId, data.trackingId));
            ValnezoCore.unregisterPage(config);
        }
    }

    private void onFrameClick(PopupData data, DecodedFrame frame, View v) {
        ValnezoCore.showAdWithActivity((Activity) getContext(), data.spaceKey, data.image, frame);
    }

    private void bindAd(PopupData data) {
        View.OnClickListener listener;
        if (data.ad != null) {
            final PopupAd ad = data.ad;
            // Only a displayMode of exactly "fullscreen" fills the screen; any other value,
            // including null, uses the ad's ratio in the compact layout.
            boolean fullscreen = TextUtils.equals(ad.displayMode, "fullscreen");
            if (fullscreen) {
                container.setAspectRatio(0, 0);
                showFullscreen();
            } else {
                container.setAspectRatio(ad.ratioWidth, ad.ratioHeight);
                showCompact();
            }
            adView.load(ad.imageUrl, -1, -1, 0, fullscreen, new PopupLoadListener(this, data));
            countdownView.startCountdown(ad.duration);
            // E.g. a 5000 ms ad bound at time 1000 closes at 6000; a zero or negative duration
            // leaves startTime unchanged.
            if (ad.duration > 0) {
                startTime = System.currentTimeMillis() + ad.duration;
            }
            listener = (v) -> onAdClick(ad, data, v);
        } else {
            // Data with neither an ad nor a frame binds nothing and keeps the previous click
            // listener.
            if (data.frame == null) {
                return;
            }
            DecodedFrame frame = data.frame;
            // Frame popups use a square, compact layout.
            container.setAspectRatio(1, 1);
            showCompact();
            adView.load(frame.url, -1, -1, 0, true, new AdOutcomeListener(this, data, frame));
            countdownView.startCountdown(-1L);
            listener = (v) -> onFrameClick(data, frame, v);
        }
        adView.setOnClickListener(listener);
    }

    public void showFullscreen() {
        // The params are changed in place without setLayoutParams, so they apply when the views
        // are next laid out.
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.leftMargin = 0;
        lp.bottomMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        // Passing 0 removes a rule, undoing what showCompact set; the countdown rules below follow
        // the same pattern.
        lp.addRule(CENTER_VERTICAL, 0);

        countdownView.setDimmed(true);
        LayoutParams lp2 = (LayoutParams) countdownView.getLayoutParams();
        lp2.width = LayoutParams.WRAP_CONTENT;
        lp2.height = LayoutParams.WRAP_CONTENT;
        lp2.topMargin = DensityUtils.dpToPx(config.getActivity(), 49);
        lp2.rightMargin = DensityUtils.dpToPx(config.getActivity(), 20);
        lp2.bottomMargin = 0;
        lp2.addRule(BELOW, 0);
        lp2.addRule(CENTER_HORIZONTAL, 0);
        lp2.addRule(ALIGN_PARENT_TOP);
        lp2.addRule(ALIGN_PARENT_RIGHT);
    }

    public void showCompact() {
        LayoutParams ip = (LayoutParams) container.getLayoutParams();
        // Compact mode keeps 50dp side margins and centers the container vertically; the countdown
        // becomes a closeSize square 23dp below it.
        ip.rightMargin = ip.leftMargin = DensityUtils.dpToPx(getContext(), 50);
        ip.bottomMargin = 0;
        ip.topMargin = 0;
        ip.addRule(CENTER_VERTICAL);

        countdownView.setDimmed(false);
        LayoutParams lp2 = (LayoutParams) countdownView.getLayoutParams();
        lp2.height = closeSize;
        lp2.width = closeSize;
        lp2.topMargin = DensityUtils.dpToPx(getContext(), 23);
        lp2.rightMargin = 0;
        lp2.addRule(BELOW, container.getId());
        lp2.addRule(CENTER_HORIZONTAL);
        lp2.addRule(ALIGN_PARENT_TOP, 0);
        lp2.addRule(ALIGN_PARENT_RIGHT, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Every attach reports an open and keeps the returned tracking id for later close and
        // click reports.
        owner.setTrackingId(ActionLauncher.reportOpen(owner.pageId, owner.eventName, owner.slotId, owner.trackingId));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Extends WeakReference so a pending callback does not keep a closed view alive.
     */
    private static class CountDownTask extends WeakReference<PopupView> implements Runnable {

        private CountDownTask(PopupView object) {
            super(object);
        }

        @Override
        public void run() {
            final PopupView view = this.get();
            if (view == null || !view.attached) {
                return;
            }
            final PopupData data = view.owner;
            final long now = System.currentTimeMillis();
            // Past the deadline the popup closes with a count_down report; otherwise the task
            // reposts for the remaining time, e.g. 1000 ms when run at 5000 against a deadline of
            // 6000.
            if (now >= view.startTime) {
                ValnezoCore.unregisterPage(view.config);
                ValnezoCore.reportPromotion(data.pageId, "close", "count_down", data.slotId, data.trackingId);
            } else {
                view.postDelayed(view.countDownTask, view.startTime - now);
            }
        }
    }
}
