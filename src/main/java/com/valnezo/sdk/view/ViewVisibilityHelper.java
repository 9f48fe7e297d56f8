/*
 * bindVisibility starts the image load and a VisibilityTracker together. The tracker waits for two
 * flags, bound from the load's success callback and drawn from a 200 ms timer, and each flag
 * change reruns the dispatch check. Flag updates and checks are posted to the main handler. The
 * view is held weakly and its version is captured at the start, so a view that has changed content
 * or detached does not trigger the dispatch.
 */
package com.valnezo.sdk.view;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.widget.AsyncImageView;

import java.lang.ref.WeakReference;

/**
 * Loads an image into a view and dispatches the ad once the image has been loaded and a short
 * delay for drawing has passed, provided the view is still attached and still shows the same
 * content.
 */
public class ViewVisibilityHelper {

    static class VisibilityTracker {
        /**
         * Version captured in startTracking. It stays null if the view was already collected,
         * which blocks dispatch.
         */
        private Long startedAt;
        private boolean bound = false;
        private boolean drawn = false;
        /**
         * Weak, so a pending tracker does not keep the view alive.
         */
        private final WeakReference<AsyncImageView> viewRef;
        private final AdSpace.AdSpaceKey callback;
        private final ImageSource source;
        private final DecodedFrame options;

        private VisibilityTracker(AsyncImageView view,
                                  AdSpace.AdSpaceKey callback, ImageSource source, DecodedFrame options) {
            viewRef = new WeakReference<>(view);
            this.callback = callback;
            this.source = source;
            this.options = options;
        }

        private void startTracking() {
            AsyncImageView view = viewRef.get();
            if(view != null) {
                // Read after bindVisibility has called view.load, so any version change made by
                // starting that load is already included.
                startedAt = view.getVersion();
            }
            // This first check succeeds only if both flags are already set. Otherwise the dispatch
            // comes from whichever of markBound and markDrawn runs second.
            ExecutorUtils.mainHandler.post(this::tryShow);
            // Give the view time to draw before it counts as drawn.
            ExecutorUtils.mainHandler.postDelayed(this::markDrawn, 200);
        }

        final void onLoaded() {
            // Posting puts the bound flag update on the main handler, like the other tracker
            // steps.
            ExecutorUtils.mainHandler.post(this::markBound);
        }

        private void tryShow() {
            if(bound && drawn && startedAt != null) {
                AsyncImageView view = viewRef.get();
                // Dispatches only while the same view still reports the version seen at start and
                // is attached. If not, this call does nothing.
                if(view != null && startedAt.equals(view.getVersion()) && view.isAttached()) {
                    ValnezoCore.dispatchAd(callback, source, options);
                }
            }
        }

        private void markBound() {
            bound = true;
            tryShow();
        }

        private void markDrawn() {
            drawn = true;
            tryShow();
        }
    }

    public static void bindVisibility(AsyncImageView view,
            AdSpace.AdSpaceKey callback, ImageSource source, DecodedFrame options, int width, int height) {

        // The load must start before startTracking so that the captured version reflects this
        // load.
        VisibilityTracker tracker = new VisibilityTracker(view, callback, source, options);
        view.load(options.url, width, height, new TrackerOutcomeListener(tracker));
        tracker.startTracking();
    }
}
