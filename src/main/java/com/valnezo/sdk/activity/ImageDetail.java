/*
 * Shows one item from intent extras: a gif inside a SearchContainer, or a video in a
 * VideoPlayerView when no gif URL is given. For video, onPause saves the position and two player
 * flags unless the activity is finishing, and onResume hands them back to the player. finish
 * reports a close event for video. VideoFullscreenListener writes fullscreen state and position
 * into the intent, so a later onCreate starts from them.
 */
package com.valnezo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.valnezo.common.api.response.promotion.ActionData;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.action.ActionHelper;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.e.association.VideoAction;
import com.valnezo.sdk.widget.search.SearchContainer;
import com.valnezo.sdk.widget.search.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageDetail extends Activity {
    public static enum MediaType {
        GIF, VIDEO
    }

    private SearchContainer detailView;
    private VideoPlayerView videoView;
    private MediaType mediaType;
    /**
     * Filled in onPause for video only; the zero and false defaults make onResume skip restoring
     * on first start and for gifs.
     */
    private int savedVideoProgress;
    private boolean wasPlaying;
    private boolean wasFullscreen;
    /**
     * Package-private because VideoFullscreenListener reads both and replaces the root id after
     * opening the promotion action.
     */
    String promotionGuid;
    String promotionRootId;

    private void loadGif(String image) {
        int min = DensityUtils.dpToPx(this, 120.0F);
        // Scales the gif size by 2.5 with a 120 dp floor: a width of 40 gives 100, which is then
        // raised to 120 dp in pixels. A missing extra reads as 0 and also gets the floor.
        int width = Math.max((int) (getIntent().getIntExtra("gif_width", 0) * 2.5f), min);
        int height = Math.max((int) (getIntent().getIntExtra("gif_height", 0) * 2.5f), min);
        this.detailView.preview.load(image, width, height, null);
    }

    @Override
    public void finish() {
        if(mediaType == MediaType.VIDEO){
            // A close is reported only for video; gifs finish without a report.
            ValnezoCore.reportPromotion(promotionGuid, "close", "video", null, promotionRootId);
        }
        super.finish();
    }

    private void showVideo(VideoPlayerView videoPlayer, String video, String banner, final int width, final int height, int progress, boolean fullscreen, ActionData promotionOpen) {
        videoPlayer.setVideoInfo(banner, width, height);
        if (fullscreen) {
            videoPlayer.enterFullScreen();
        }
        videoPlayer.setVideoSource(video, progress);
        // A null or invalid promotion action hides the player's detail control.
        if(!ActionLauncher.isActionValid(promotionOpen)){
            videoPlayer.hideDetail();
        }

        videoPlayer.setProgressListener(new VideoFullscreenListener(this, videoPlayer, width, height, fullscreen, promotionOpen));
        videoPlayer.requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionHelper.init(this);
        String gifId, gifImage, video;
        gifImage = getIntent().getStringExtra("gif_url");
        gifId = getIntent().getStringExtra("gif_id");
        video = getIntent().getStringExtra("video_url");
        promotionGuid = getIntent().getStringExtra("promotion_guid");
        promotionRootId = getIntent().getStringExtra("promotion_root_id");

        // A gif URL takes precedence over a video URL. With neither, mediaType stays null and the
        // gif layout is still built, but no image is loaded.
        if (!TextUtils.isEmpty(gifImage)) {
            mediaType = MediaType.GIF;
            HashMap<String, Object> params = new HashMap<>(1);
            params.put("gif_id", gifId);
            ValnezoCore.trackCount("gifDetail", params);
        } else if (!TextUtils.isEmpty(video)) {
            mediaType = MediaType.VIDEO;
            // Missing size extras default to -1.
            int width = getIntent().getIntExtra("video_width", -1);
            int height = getIntent().getIntExtra("video_height", -1);
            String banner = getIntent().getStringExtra("video_title");
            // These are the extras VideoFullscreenListener writes before rotating, so a fresh
            // start reads false and 0.
            boolean fullscreen = getIntent().getBooleanExtra("is_entering_video_fullscreen", false);
            int progress = getIntent().getIntExtra("saved_video_progress", 0);

            videoView = new VideoPlayerView(this, new PlaybackCallback(this));
            setContentView(videoView);
            ActionData promotionOpen = (ActionData) getIntent().getSerializableExtra("promotion_open");
            showVideo(videoView, video, banner, width, height, progress, fullscreen, promotionOpen);
            // The video path returns early, so detailView stays null for video.
            return;
        }

        detailView = new SearchContainer(this, promotionGuid, promotionRootId);
        this.setContentView(detailView);
        if (mediaType != MediaType.VIDEO) {
            final LinearLayout detailHeader = detailView.header.iconContainer;
            detailHeader.setClickable(true);
            detailHeader.setOnClickListener(new DetailClickListener(this));
            if(mediaType == MediaType.GIF) {
                loadGif(gifImage);
            }
        }
    }

    @Override
    protected void onPause() {
        if(mediaType == MediaType.VIDEO){
            if(isFinishing()){
                // When finishing, the page registered under video_layer_key is unregistered. A key
                // of 0 means none was passed, and a missing or cleared weak reference is skipped.
                long videoLayerKey = getIntent().getLongExtra("video_layer_key", 0L);
                if(videoLayerKey != 0L) {
                    WeakReference<VideoAction> videoLayerWeakReference = VideoAction.registry.get(videoLayerKey);
                    if(videoLayerWeakReference != null) {
                        VideoAction videoLayer = videoLayerWeakReference.get();
                        if(videoLayer != null)
                            ValnezoCore.unregisterPage(videoLayer);
                    }
                }
            } else {
                // When not finishing, the current position and two player flags are saved for
                // onResume.
                savedVideoProgress = videoView.getCurrentPosition();
                wasPlaying = videoView.isPrepared();
                wasFullscreen = videoView.isCompleted();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(savedVideoProgress > 0 || wasPlaying) {
            videoView.prepareAndSeek(savedVideoProgress, wasPlaying, wasFullscreen);
        }
    }
}
