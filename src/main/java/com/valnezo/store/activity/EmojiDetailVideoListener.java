/*
 * Records in the detail page's intent whether the video is fullscreen: true on entering, false on
 * leaving; playing and pausing do nothing.
 */
package com.valnezo.store.activity;

import com.valnezo.sdk.widget.search.VideoPlayerView;

/**
 * Keeps whether the video is fullscreen in the intent, so the page comes back the same after a
 * rotation.
 */
class EmojiDetailVideoListener implements VideoPlayerView.PlaybackListener {
    final DTStoreEmojiDetailActivity activity;
    final String videoUrl;
    final boolean fullscreen;

    EmojiDetailVideoListener(DTStoreEmojiDetailActivity activity, String videoUrl, boolean fullscreen) {
        this.activity = activity;
        this.videoUrl = videoUrl;
        this.fullscreen = fullscreen;
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onEnterFullScreen() {
        // Only the flag is written here; the position is saved under "saved_video_progress" by
        // EmojiDetailFullscreenListener.
        activity.getIntent().putExtra("is_entering_video_fullscreen", true);
    }

    @Override
    public void onExitFullScreen() {
        activity.getIntent().putExtra("is_entering_video_fullscreen", false);
    }
}
