/*
 * Builds the video preview entirely in code: a black frame holding the VideoView inside its own
 * container, with title, close and detail buttons laid over the top. VideoController is attached
 * to the container and given the VideoView, plus a fullscreen hook that reads the fullscreen flag
 * and reports the playback position to the listener. Callers set the listener, then call play.
 * enterFullscreen sets the flag and asks for layout, so onMeasure stops forcing the width to
 * height ratio. Every listener call is skipped while no listener is set.
 */
package com.ixdetec.bqmmsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.valnezo.sdk.widget.search.VideoPlayerView;
import com.ixdetec.bqmmsdk.media.VideoController;

/**
 * The video preview of an emoji: the video with its control bar, its title, a close button and a
 * detail button. The fullscreen listener hears onFullScreenAsked(position) when fullscreen is asked
 * for, onFullScreenLeft(position) when it is left, onPlayStarted when the preview is closed and
 * onDetailClicked when the detail button is pressed.
 */
public class VideoDetailView extends FrameLayout {
    private final VideoView videoView;
    private final VideoController controller;
    private final FrameLayout videoContainer;
    private final Button detailButton;
    /**
     * The video's own size, used only for its ratio; a value of 0 or less in either one turns the
     * ratio off.
     */
    private final int videoWidth;
    private final int videoHeight;
    /**
     * May be null, because it is set after construction, so each click handler and the fullscreen
     * hook check it first.
     */
    private VideoPlayerView.ProgressListener fullscreenListener;
    private boolean fullscreen;

    public VideoDetailView(Context context, int width, int height, String title,
                           VideoPlayerView.PlaybackListener listener) {
        super(context);
        videoWidth = width;
        videoHeight = height;
        setBackgroundColor(Color.BLACK);
        videoContainer = new FrameLayout(context);
        videoView = new VideoView(context);
        // onMeasure resizes the container, not the VideoView, and the video stays centred inside
        // it.
        videoContainer.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controller = new VideoController(context, listener);
        controller.attachTo(videoContainer);
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showDefault();
            }
        });
        controller.setMediaPlayer(videoView, new VideoController.FullScreenListener() {
            @Override
            public void toggleFullScreen() {
                // With no listener, a fullscreen request does nothing; this hook never changes the
                // flag either.
                if (fullscreenListener == null) {
                    return;
                }
                if (fullscreen) {
                    // The position passed on is VideoView's current position in milliseconds, e.g.
                    // 12000 at twelve seconds in.
                    fullscreenListener.onFullScreenLeft(videoView.getCurrentPosition());
                } else {
                    fullscreenListener.onFullScreenAsked(videoView.getCurrentPosition());
                }
            }

            @Override
            public boolean isFullScreen() {
                return fullscreen;
            }
        });

        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(title);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        Button closeButton = new Button(context);
        closeButton.setText("\u00D7");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreenListener != null) {
                    fullscreenListener.onPlayStarted();
                }
            }
        });
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));

        detailButton = new Button(context);
        // The label comes from the app's string resources, so it follows the device language.
        detailButton.setText(com.bradavel.live.R.string.bqmm_video_detail);
        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreenListener != null) {
                    fullscreenListener.onDetailClicked();
                }
            }
        });
        addView(detailButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    public void setFullscreenListener(VideoPlayerView.ProgressListener listener) {
        fullscreenListener = listener;
    }

    /**
     * Plays the video from the given position in milliseconds, its control bar shown for a while
     * (a tap on the video shows it again).
     */
    public void play(String url, int position) {
        // The URI is set first so that seekTo and start act on the new video; VideoView keeps a
        // seek made before it is prepared and applies it once ready.
        videoView.setVideoURI(Uri.parse(url));
        videoView.seekTo(position);
        videoView.start();
        controller.showDefault();
    }

    public void hideDetailButton() {
        detailButton.setVisibility(GONE);
    }

    /**
     * Lets the video fill the screen; otherwise it keeps its width to height ratio.
     */
    public void enterFullscreen() {
        fullscreen = true;
        // Asking for layout makes onMeasure run again and read the new flag.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are the container's own layout params, so changing height in place takes effect in
        // the measure that follows.
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (!fullscreen && videoWidth > 0 && videoHeight > 0) {
            // Height follows width by the video's ratio, e.g. a 1280x720 video in a 1080 px wide
            // view gets 1080*720/1280 = 607 px, rounded down by integer division.
            params.height = width * videoHeight / videoWidth;
        } else {
            params.height = LayoutParams.MATCH_PARENT;
        }
        // The container's height is set before this call so that this same measure pass uses it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
