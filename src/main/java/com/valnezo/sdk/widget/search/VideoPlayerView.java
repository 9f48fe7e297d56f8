/*
 * Shows a video surface, sized to the video's aspect ratio inside a black view, with the
 * controller overlay and the close, play, replay, title and detail views laid on top. onMeasure
 * works out displayWidth and displayHeight from videoWidth and videoHeight. onLayout uses them to
 * centre the video and places the overlays by fixed dp sizes. The prepared, completed and
 * fullScreen flags are shared by the touch, completion and prepared listeners, and with the
 * controller through its FullScreenHost. enterFullScreen hides the title and close button and sets
 * system UI flags, and UiHideHandler reapplies them when the system bars come back.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.valnezo.sdk.resource.ProgressResourceIds;
import com.valnezo.sdk.view.DensityUtils;

public class VideoPlayerView extends ViewGroup {

    final VideoSurface videoView;
    /**
     * The size the video surface gets, computed in onMeasure and read by onLayout.
     */
    private int displayWidth;
    private int displayHeight;
    /**
     * Holds the controller and is sized like the video, so the controller's bottom gravity puts it
     * at the video's lower edge.
     */
    private final FrameLayout videoContainer;

    private final ImageView closeButton;
    final ImageView playButton;
    final LinearLayout replayLayout;
    private final TextView titleView;
    private final BorderedRoundLayout detailLayout;
    private final TextView detailText;

    JSONObject videoInfo;
    ProgressListener progressListener;
    /**
     * Defaults used for the aspect ratio until setVideoInfo supplies real sizes.
     */
    private int videoWidth = 1280;
    private int videoHeight = 720;
    /**
     * Set by either prepared listener; touches toggle the controller only after this.
     */
    boolean prepared;
    /**
     * Set when playback completes. No method here sets it back, so the touch toggle stays off
     * afterwards.
     */
    boolean completed;
    boolean fullScreen = false;
    /**
     * Posts delayed re-hides of the system bars while in full screen.
     */
    UiHideHandler uiHandler = new UiHideHandler(this);
    PlaybackListener playbackListener;

    public interface PlaybackListener {
        void onPlaying();

        void onPaused();

        void onEnterFullScreen();

        void onExitFullScreen();
    }

    public interface ProgressListener {

        void onFullScreenAsked(int position);

        void onFullScreenLeft(int position);

        void onPlayStarted();

        void onDetailClicked();
    }

    public VideoPlayerView(Context context, PlaybackListener playbackListener) {
        super(context);
        this.playbackListener = playbackListener;
        setBackgroundColor(Color.BLACK);
        videoContainer = new FrameLayout(context);
        videoContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new VideoSurface(context);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Children are drawn in the order they are added: the surface first, then the controller
        // frame, close, play, replay, title and detail views on top.
        addView(videoView);
        VideoController videoController = new VideoController(context, ProgressResourceIds.getInstance().progressDrawable, playbackListener);
        // The controller builds its content for videoContainer, and show adds it there, so the
        // container has to exist first.
        videoController.attachTo(videoContainer);
        // The host reads fullScreen, switches it, and tells playbackListener about each change.
        videoController.setMediaPlayer(videoView, new VideoController.FullScreenHost() {
            @Override
            public boolean isFullScreen() {
                return fullScreen;
            }

            @Override
            public void toggleFullScreenMode() {
                if (fullScreen) {
                    exitFullScreen();
                    if (VideoPlayerView.this.playbackListener != null) {
                        VideoPlayerView.this.playbackListener.onExitFullScreen();
                    }
                } else {
                    enterFullScreen();
                    if (VideoPlayerView.this.playbackListener != null) {
                        VideoPlayerView.this.playbackListener.onEnterFullScreen();
                    }
                }
            }
        });
        videoController.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Shows the controller for 500 ms at start, after which message 1 hides it.
        videoController.show(500);
        videoView.setVideoController(videoController);
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP acts, and only while prepared and not completed. Returning true
                // consumes the touch; otherwise it goes on.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (prepared && !completed) {
                        // Toggles the controller and reports the change through playbackListener;
                        // the player state itself is not changed here.
                        if (videoController.isShowing()) {
                            videoController.hide();
                            if (VideoPlayerView.this.playbackListener != null) {
                                VideoPlayerView.this.playbackListener.onPaused();
                            }
                        } else {
                            videoController.showTemporarily();
                            if (VideoPlayerView.this.playbackListener != null) {
                                VideoPlayerView.this.playbackListener.onPlaying();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the controller is hidden, and the completed flag stops the touch
                // toggle.
                videoController.hide();
                completed = true;
                if (VideoPlayerView.this.playbackListener != null) {
                    VideoPlayerView.this.playbackListener.onPaused();
                }
            }
        });
        addView(videoContainer);

        closeButton = new ImageView(context);
        try {
            AssetDrawable drawable = new AssetDrawable(getContext().getResources(), "dt_video_close.png");
            closeButton.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while fullScreen is set; otherwise a click does nothing.
                if (fullScreen) {
                    exitFullScreen();
                    if (VideoPlayerView.this.playbackListener != null) {
                        VideoPlayerView.this.playbackListener.onExitFullScreen();
                    }
                }
            }
        });
        addView(closeButton);

        playButton = new ImageView(context);
        try {
            AssetDrawable backDrawable = new AssetDrawable(getContext().getResources(), "dt_video_play2.png");
            playButton.setImageDrawable(backDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always restarts from 0 and hides itself; prepareAndSeek makes it visible when
                // playback is not started.
                playButton.setVisibility(GONE);
                videoView.seekTo(0);
                videoView.start();
                if (VideoPlayerView.this.playbackListener != null) {
                    VideoPlayerView.this.playbackListener.onPlaying();
                }
                if (progressListener != null) {
                    progressListener.onPlayStarted();
                }
            }
        });
        addView(playButton);
        playButton.setVisibility(GONE);

        replayLayout = new LinearLayout(context);
        replayLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView replayIcon = new ImageView(context);
        try {
            AssetDrawable backDrawable = new AssetDrawable(getContext().getResources(), "dt_video_replay.png");
            replayIcon.setImageDrawable(backDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A 64 dp icon above a label; onLayout gives the whole column 64x88 dp.
        LinearLayout.LayoutParams replayIconParams = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(context, 64), DensityUtils.dpToPx(context, 64));
        replayLayout.addView(replayIcon, replayIconParams);

        TextView replayText = new TextView(context);
        replayText.setTextSize(14);
        replayText.setText("重新播放");
        replayText.setGravity(Gravity.CENTER);
        replayText.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams replayTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        replayTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        replayTextParams.topMargin = DensityUtils.dpToPx(context, 4);
        replayLayout.addView(replayText, replayTextParams);

        addView(replayLayout);
        replayLayout.setVisibility(GONE);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // The size is passed as pixels converted from 16 sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DensityUtils.spToPx(getContext(), 16));
        addView(titleView);

        detailLayout = new BorderedRoundLayout(context);
        detailLayout.setFill(0xFFFD9E00, true);
        detailLayout.setCornerRadiusDp(4);
        detailLayout.setBorder(0xFFFD9E00, true);

        detailText = new TextView(context);
        detailText.setText("查看详情 ›");
        detailText.setTextColor(0xFFFFFFFF);
        detailText.setGravity(Gravity.CENTER);
        detailText.setTextSize(14);
        detailText.setSingleLine();
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        detailLayout.addView(detailText, textParams);

        addView(detailLayout);

        detailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Registers a prepared listener, so the seek, the play-or-pause choice and the full-screen
     * entry all wait until the media is ready.
     */
    public void prepareAndSeek(final int pos, final boolean willPlay, final boolean isFullScreen) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // A position of 0 or less leaves playback at the start.
                if (pos > 0) {
                    videoView.seekTo(pos);
                }
                if (willPlay) {
                    videoView.start();
                    if (playbackListener != null) {
                        playbackListener.onPlaying();
                    }
                } else {
                    videoView.pause();
                    if (playbackListener != null) {
                        playbackListener.onPaused();
                    }
                    // 100 ms later the video is started and paused in one step, which leaves it
                    // paused.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoView.start();
                            videoView.pause();
                        }
                    }, 100);
                    playButton.setVisibility(VISIBLE);
                    // bringToFront moves the play button to the end of the child order, so it
                    // draws above the others.
                    playButton.bringToFront();
                }
                // Full screen is entered here without calling onEnterFullScreen on
                // playbackListener.
                if (isFullScreen) {
                    enterFullScreen();
                }
            }
        });
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setVideoSource(final String vid, final int seekTo) {
        // The string is parsed as a URI; the prepared listener below only seeks and does not start
        // playback.
        videoView.setVideoURI(Uri.parse(vid));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (seekTo > 0) {
                    videoView.seekTo(seekTo);
                }
            }
        });
    }

    public void setVideoInfo(final String description, int videoWidth, int videoHeight) {
        // Only negative sizes fall back to 1280x720; these values drive the aspect ratio in the
        // next onMeasure.
        this.videoWidth = videoWidth < 0 ? 1280 : videoWidth;
        this.videoHeight = videoHeight < 0 ? 720 : videoHeight;
        this.titleView.setText(description);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void hideDetail() {
        detailLayout.setVisibility(View.GONE);
    }

    public void pauseVideo() {
        videoView.pause();
    }

    /**
     * Hides the title and close button and sets system UI flags by API level: hide navigation from
     * 14, plus full screen from 16, plus immersive from 19.
     */
    public void enterFullScreen() {
        fullScreen = true;
        titleView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        if (VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH) {
            int uiFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                uiFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
                    uiFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                }
            }
            setSystemUiVisibility(uiFlag);
            // When system UI visibility changes while in full screen, message 0 is sent to reapply
            // these flags 2 s later.
            setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (fullScreen) {
                        uiHandler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
            });
        }
    }

    /**
     * Restores the title and close button and clears the flags and the listener; a message already
     * queued then finds fullScreen false and does nothing.
     */
    public void exitFullScreen() {
        fullScreen = false;
        titleView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            setOnSystemUiVisibilityChangeListener(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are positioned on every pass, since displayWidth and displayHeight may change
        // while the bounds stay the same.

        int closeBtnHeight = DensityUtils.dpToPx(getContext(), 24);
        // These dp sizes repeat the ones in onMeasure and must match them; otherwise children are
        // laid out at sizes they were not measured for.
        int closeBtnMargin = DensityUtils.dpToPx(getContext(), 8);
        int titleMargin = DensityUtils.dpToPx(getContext(), 15);
        int playBtnHeight = DensityUtils.dpToPx(getContext(), 90);
        int detailWidth = DensityUtils.dpToPx(getContext(), 130);
        int detailHeight = DensityUtils.dpToPx(getContext(), 26);
        int replayBtnHeight = DensityUtils.dpToPx(getContext(), 64);
        int replayLayoutHeight = DensityUtils.dpToPx(getContext(), 88);

        int viewWidth = right - left;
        int viewHeight = bottom - top;
        // Centres the video. With the default 1280x720 in a 1080x1920 view, the display is
        // 1080x608, so resultH is round(1312 / 2) = 656 and resultW is 0. A video taller than the
        // view gives a negative offset and overflows both edges equally.
        int resultH = Math.round((viewHeight - displayHeight) / 2.0f);
        int resultW = Math.round((viewWidth - displayWidth) / 2.0f);
        videoView.layout(resultW, resultH, resultW + displayWidth, resultH + displayHeight);

        // When the video overflows the view, the controller frame is clipped to the view, so the
        // controller stays on screen.
        if (displayHeight > viewHeight) {
            videoContainer.layout(0, 0, viewWidth, viewHeight);
        } else {
            videoContainer.layout(0, resultH, viewWidth, resultH + displayHeight);
        }

        int closeLeft = right - closeBtnHeight - closeBtnMargin;
        // Keeps the close button at least one margin from the top; a negative resultH would
        // otherwise push it above the view.
        int closeTop = resultH + closeBtnMargin < closeBtnMargin ? closeBtnMargin : resultH + closeBtnMargin;
        closeButton.layout(closeLeft, closeTop, closeLeft + closeBtnHeight, closeTop + closeBtnHeight);

        titleView.layout(closeBtnMargin, closeTop < closeBtnMargin ? closeBtnMargin : closeTop,
                titleMargin + titleView.getMeasuredWidth(), closeTop < closeBtnMargin ? closeBtnMargin + closeBtnHeight * 2 : closeTop + closeBtnHeight * 2);

        // The play button is centred on the whole view, not on the video.
        int playLeft = (viewWidth - playBtnHeight) / 2;
        int playTop = (viewHeight - playBtnHeight) / 2;
        playButton.layout(playLeft, playTop, playLeft + playBtnHeight, playTop + playBtnHeight);

        // The detail button starts three quarters of the way down, for example at 1440 px in a
        // 1920 px view.
        int detailTop = viewHeight * 3 / 4;
        detailLayout.layout(titleMargin, detailTop, titleMargin + detailWidth, detailTop + detailHeight);

        int replayLeft = (viewWidth - replayBtnHeight) / 2;
        int replayTop = (viewHeight - replayLayoutHeight) / 2;
        replayLayout.layout(replayLeft, replayTop, replayLeft + replayBtnHeight, replayTop + replayLayoutHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int closeBtnHeight = DensityUtils.dpToPx(getContext(), 24);
        int closeBtnMargin = DensityUtils.dpToPx(getContext(), 8);
        int titleMargin = DensityUtils.dpToPx(getContext(), 15);
        int playBtnHeight = DensityUtils.dpToPx(getContext(), 90);
        int detailWidth = DensityUtils.dpToPx(getContext(), 130);
        int detailHeight = DensityUtils.dpToPx(getContext(), 26);
        int replayBtnHeight = DensityUtils.dpToPx(getContext(), 64);
        int replayLayoutHeight = DensityUtils.dpToPx(getContext(), 88);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        // videoRatio is height over width. Videos more than 1.5 times as high as wide, and
        // relatively less tall than the view, fill the view's height. All others fill its width:
        // for example, 1280x720 in a 1080x1920 view gives 1080 by round(607.5) = 608.
        float videoRatio = videoHeight / (float)videoWidth;
        float viewRatio = viewHeight / (float) viewWidth;
        if (videoHeight > videoWidth && videoRatio > 1.5f && videoRatio < viewRatio) {
            displayHeight = viewHeight;
            displayWidth = Math.round(viewHeight / videoRatio);
        } else {
            displayWidth = viewWidth;
            displayHeight = Math.round(viewWidth * videoRatio);
        }

        measureChild(videoView, MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(displayHeight, MeasureSpec.EXACTLY));
        // The controller frame matches the video size, unless the video is taller than the view,
        // in which case it matches the view.
        if (displayHeight > viewHeight) {
            measureChild(videoContainer, MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
        } else {
            measureChild(videoContainer, MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(displayHeight, MeasureSpec.EXACTLY));
        }
        // The title width leaves room for the left margin, the close button and its margins.
        int titleWidth = viewWidth - titleMargin - closeBtnHeight - closeBtnMargin - closeBtnMargin;
        measureChild(titleView, MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(closeBtnHeight, MeasureSpec.EXACTLY));
        measureChild(playButton, MeasureSpec.makeMeasureSpec(playBtnHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(playBtnHeight, MeasureSpec.EXACTLY));
        measureChild(detailLayout, MeasureSpec.makeMeasureSpec(detailWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(detailHeight, MeasureSpec.EXACTLY));
        measureChild(replayLayout, MeasureSpec.makeMeasureSpec(replayBtnHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(replayLayoutHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Runs on the main looper and holds the view weakly, so a pending re-hide does not keep it
     * alive.
     */
    static class UiHideHandler extends Handler {
        private WeakReference<VideoPlayerView> ownerRef;

        UiHideHandler(VideoPlayerView owner) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<VideoPlayerView>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerView owner = ownerRef.get();
            if (owner != null) {
                // Reapplies the full-screen flags only if full screen is still on when the message
                // arrives.
                if (msg.what == 0 && owner.fullScreen) {
                    owner.enterFullScreen();
                }
            }
        }
    }
}
