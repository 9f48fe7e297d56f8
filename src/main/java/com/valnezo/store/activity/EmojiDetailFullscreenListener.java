/*
 * Handles the video player's events on the detail page. onPlayStarted finishes the activity, and a
 * fullscreen request turns the screen only for a wide video, otherwise letting the video view go
 * fullscreen in place. Entering and leaving fullscreen both record the state and the position in
 * the page's intent, and the detail link opens another detail page.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.ixdetec.bqmmsdk.view.VideoDetailView;
import com.valnezo.sdk.widget.search.VideoPlayerView;

/**
 * The video page's buttons: close, fullscreen (a wide video turns the screen), back from
 * fullscreen, and the detail link.
 */
class EmojiDetailFullscreenListener implements VideoPlayerView.ProgressListener {
    final DTStoreEmojiDetailActivity activity;
    final VideoDetailView videoView;
    /**
     * Width and height are read only in onFullScreenAsked, to decide whether fullscreen rotates
     * the screen.
     */
    final int width;
    final int height;
    final String videoUrl;
    final boolean fullscreen;
    final String detailUrl;

    EmojiDetailFullscreenListener(DTStoreEmojiDetailActivity activity, VideoDetailView videoView, int width, int height,
                                  String videoUrl, boolean fullscreen, String detailUrl) {
        this.activity = activity;
        this.videoView = videoView;
        this.width = width;
        this.height = height;
        this.videoUrl = videoUrl;
        this.fullscreen = fullscreen;
        this.detailUrl = detailUrl;
    }

    @Override
    public void onPlayStarted() {
        activity.finish();
    }

    @Override
    public void onFullScreenAsked(int progress) {
        // Only a strictly wider video rotates: 1280x720 goes landscape, while 720x1280 or a square
        // 500x500 uses enterFullscreen.
        if (width > height) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Written into the activity's own intent together with the position, so both are there
            // when the page is built again after the orientation change.
            activity.getIntent().putExtra("is_entering_video_fullscreen", true);
            activity.getIntent().putExtra("saved_video_progress", progress);
        } else {
            videoView.enterFullscreen();
        }
    }

    @Override
    public void onFullScreenLeft(int progress) {
        // Always back to portrait, whichever way fullscreen was entered.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getIntent().putExtra("is_entering_video_fullscreen", false);
        activity.getIntent().putExtra("saved_video_progress", progress);
    }

    @Override
    public void onDetailClicked() {
        // A null or empty link does nothing.
        if (detailUrl != null && !detailUrl.isEmpty()) {
            Intent intent = new Intent(activity, DTStoreEmojiDetailActivity.class);
            intent.putExtra("url", detailUrl);
            activity.startActivity(intent);
        }
    }
}
