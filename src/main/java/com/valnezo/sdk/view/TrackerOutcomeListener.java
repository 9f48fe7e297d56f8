/*
 * Turns image-load outcomes into tracker events: success marks the tracker's load as done, and
 * failure is ignored, so a failed load leaves the tracker waiting.
 */
package com.valnezo.sdk.view;

import com.valnezo.sdk.visible.DTOutcomeListener;

final class TrackerOutcomeListener implements DTOutcomeListener {
    final ViewVisibilityHelper.VisibilityTracker tracker;

    TrackerOutcomeListener(ViewVisibilityHelper.VisibilityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSuccess() {
        tracker.onLoaded();
    }

    @Override
    public void onFailure(int code, String status) {
    }
}
