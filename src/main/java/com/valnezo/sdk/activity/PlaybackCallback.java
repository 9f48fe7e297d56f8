/*
 * Turns video playback events of the detail screen into promotion reports. Each event calls
 * ValnezoCore.reportPromotion with the screen's promotion guid and root id, type uaction, and a
 * scene name for that event.
 */
package com.valnezo.sdk.activity;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.widget.search.VideoPlayerView;

/**
 * Reports what the user does with a promotion's video.
 */
class PlaybackCallback implements VideoPlayerView.PlaybackListener {
    final ImageDetail detail;

    PlaybackCallback(ImageDetail detail) {
        this.detail = detail;
    }

    /**
     * The fourth argument is always null for these playback reports.
     */
    private void report(String scene) {
        ValnezoCore.reportPromotion(detail.promotionGuid, "uaction", scene, null, detail.promotionRootId);
    }

    @Override
    public void onPlaying() {
        report("video_play");
    }

    @Override
    public void onPaused() {
        report("video_pause");
    }

    @Override
    public void onEnterFullScreen() {
        report("video_enter_fullscreen");
    }

    @Override
    public void onExitFullScreen() {
        report("video_exit_fullscreen");
    }
}
