/*
 * Handles VideoPlayerView events for ImageDetail's video. Fullscreen for a video wider than tall
 * rotates the activity to landscape and writes the fullscreen flag and position into its intent,
 * so onCreate can restore them if it runs again. Other videos switch fullscreen in place.
 * Fullscreen changes are reported as promotion actions, and a detail click opens the promotion
 * action.
 */
package com.valnezo.sdk.activity;

import android.content.pm.ActivityInfo;

import com.valnezo.common.api.response.promotion.ActionData;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.widget.search.VideoPlayerView;

class VideoFullscreenListener implements VideoPlayerView.ProgressListener {
    final ImageDetail imageDetail;
    final VideoPlayerView videoView;
    final int videoWidth;
    final int videoHeight;
    final boolean isFullscreen;
    final ActionData promotion;

    VideoFullscreenListener(ImageDetail imageDetail, VideoPlayerView videoView, int videoWidth, int videoHeight, boolean isFullscreen, ActionData promotion) {
        this.imageDetail = imageDetail;
        this.videoView = videoView;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.isFullscreen = isFullscreen;
        this.promotion = promotion;
    }

    @Override
    public void onPlayStarted() {
        // The start-of-playback event pauses the video and closes the activity.
        videoView.pauseVideo();
        imageDetail.finish();
    }

    @Override
    public void onFullScreenAsked(int progress) {
        // Only a strictly wider video rotates: 1280×720 goes landscape, while 720×1280 or a square
        // switches fullscreen in place.
        if (videoWidth > videoHeight) {
            imageDetail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            imageDetail.getIntent().putExtra("is_entering_video_fullscreen", true);
            imageDetail.getIntent().putExtra("saved_video_progress", progress);
        } else {
            videoView.enterFullScreen();
        }

        // The same action name is reported whichever path was taken, and again when fullscreen is
        // left.
        ValnezoCore.reportPromotion(imageDetail.promotionGuid, "uaction", "video_click_fullscreen", null, imageDetail.promotionRootId);
    }

    @Override
    public void onDetailClicked() {
        if (promotion != null) {
            // openAction returns the report id (a new one when there was none), which later reports share.
            imageDetail.promotionRootId = ActionLauncher.openAction(imageDetail, promotion, imageDetail.promotionGuid, "video_adclick", null, imageDetail.promotionRootId);
        }
    }

    @Override
    public void onFullScreenLeft(int progress) {
        // Leaving fullscreen mirrors onFullScreenAsked: the rotation path for activities started
        // fullscreen, an in-place exit otherwise.
        if (isFullscreen) {
            // isFullscreen is the flag read when the activity was created, not the player's
            // current state.
            imageDetail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imageDetail.getIntent().putExtra("is_entering_video_fullscreen", false);
            imageDetail.getIntent().putExtra("saved_video_progress", progress);
        } else {
            videoView.exitFullScreen();
        }

        ValnezoCore.reportPromotion(imageDetail.promotionGuid, "uaction", "video_click_fullscreen", null, imageDetail.promotionRootId);
    }
}
