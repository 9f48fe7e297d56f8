/*
 * Previews a video in a looping player and lets the user pick a span with two draggable handles
 * over a horizontally scrolling thumbnail strip, then trims and transcodes that span and returns
 * it as the activity result. onCreate reads the media info, builds the handles and strip, sets the
 * first selection and prepares the player. Handle drags and strip scrolls recompute beginMs and
 * endMs through seekPreview, while a handler loop moves the progress line and wraps playback
 * inside the selection. The OK button starts trimVideo, whose listener chain ends in transcode,
 * which sets the result intent and finishes.
 */
package com.bradavel.live.club.love.dynamic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYVideoView;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.base.ui.view.dialog.UploadProgressDialog;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.ScreenSize;
import com.bradavel.live.club.love.cache.AppSettings;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class VideoTrimActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Source path from the launching intent's "path" extra; the media file, the player and the
     * trimmer all read it.
     */
    private String videoPath;
    private PLMediaFile mediaFile;
    /**
     * Frame size as stored in the source, before rotation; transcode swaps the roles of width and
     * height when the rotation is 90 or 270.
     */
    private int videoWidth, videoHeight;
    private long durationMs;
    private PLShortVideoTrimmer trimmer;
    /**
     * Package-private so SaveSuccessRunnable can install a transcoder for the trimmed file before
     * calling transcode; null until a trim succeeds.
     */
    PLShortVideoTranscoder transcoder;

    private View backView;
    private View okView;
    private View playStartView;
    private RecyclerView frameList;
    private FrameAdapter frameAdapter;

    private KSYVideoView player = null;
    private int playerWidth = 0;
    private int playerHeight = 0;

    private View handLeft, handRight;
    private int handWidth;
    /**
     * Minimum gap in pixels between the handles' inner edges; both handle drags clamp to it, so
     * the selection never gets narrower. Set in initSelection.
     */
    private int handOffset;
    private TextView lengthText;
    /**
     * Selection limits in milliseconds; a video longer than maxLengthMs gets the tips view, a
     * scrolling strip and a window of maxLengthMs across the full trim width.
     */
    private int minLengthMs = 5000, maxLengthMs = 15500 ;
    private String selectLengthFormat = LoveClubUtils.getResString(R.string.video_select_seconds);

    /**
     * Milliseconds shown by one pixel of the strip; every conversion between a view position and a
     * play time multiplies or divides by it.
     */
    private float msPerPixel;
    /**
     * Selected span in source milliseconds, rewritten by seekPreview and read by the progress
     * loop, the trim call and the result intent.
     */
    private long beginMs, endMs;

    private int trimWidth;


    /**
     * Number of thumbnails that fill the width between the handles; getFrameCount and the adapter
     * treat 9 as the case where the strip does not scroll.
     */
    private int frameCount = 9;
    private int frameWidth, frameHeight;
    private float msPerFrame;
    /**
     * Lets the first onScrolled callback pass without seeking, since RecyclerView can report a
     * scroll after layout with no drag.
     */
    private boolean skipFirstScroll = true;
    /**
     * Running horizontal scroll of the strip in pixels, below zero once the strip has moved left;
     * seekPreview subtracts it so a handle's screen x maps to a later source time.
     */
    private int scrollOffset = 0;
    private int frameTotal;


    private int progressIntervalMs = 30;
    /**
     * Set when playback is stopped on purpose (tap, trim, leaving the screen); while set,
     * resumePlayback does nothing, so handle releases and scroll stops do not restart the player.
     */
    private boolean pausedByUser;
    private View lineTop;
    private View lineBottom;
    private View lineProgress;
    private Handler handler;
    /**
     * Package-private so the trim callbacks can update and dismiss it; created lazily in
     * trimVideo.
     */
    UploadProgressDialog progressDialog;

    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Dropping any queued copy first keeps a single chain pending, even when onPrepared
            // and resumePlayback both post it.
            handler.removeCallbacks(progressRunnable);

                syncProgressLine();
                handler.postDelayed(progressRunnable, progressIntervalMs);

        }
    };



    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            player.setVideoScalingMode(1);
            // Playback and the progress loop start as soon as the source is ready; the rotation
            // and duration below are only logged.
            player.start();
            if (handler != null) {
                handler.postDelayed(progressRunnable, progressIntervalMs);
            }
            int  rotation  =   mediaFile.getVideoRotation();
            LoveClubLogger.getInstance().infoWithTag("VideoTrimActivity","onPrepared:" +rotation);
            LoveClubLogger.getInstance().infoWithTag("VideoTrimActivity","onPrepared:" +player.getDuration());
        }
    };


    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height,
                                       int sarNum, int sarDen) {
            if (playerWidth > 0 && playerHeight > 0) {
                if (width != playerWidth || height != playerHeight) {
                    playerWidth = iMediaPlayer.getVideoWidth();
                    playerHeight = iMediaPlayer.getVideoHeight();
                    if (player != null) {
                        player.setVideoScalingMode(1);
                    }
                }
            }
        }
    };
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Any completion report ends the screen through finishActivity, which also releases
            // the player.
            finishActivity();
        }
    };
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int error, int extra) {

            LoveClubLogger.getInstance().errorWithTag("VideoTrimActivity","OnErrorListener, Error:" + error + ",extra:" + extra);
            // Logs both codes and closes the screen.
            finishActivity();
            return false;
        }
    };



    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Only the listed codes do anything and every path returns false; the case logged as
            // rendering start calls the base activity's loading and dialog dismiss helpers, the
            // others only log.
            switch (what) {
                case 50001:
                    LoveClubLogger.getInstance().debugWithTag("VideoTrimActivity", "Succeed to reload video.");
                    return false;
                case 10001:
                    LoveClubLogger.getInstance().debugWithTag("VideoTrimActivity", "MEDIA_INFO_VIDEO_ROTATION_CHANGED:" + extra);
                    break;
                case 3:
                    LoveClubLogger.getInstance().debugWithTag("VideoTrimActivity", "MEDIA_INFO_VIDEO_RENDERING_START");
                    addLoadingDismissListener(null);
                    dismissProgressDialog();
                    break;
            }

            return false;
        }
    };

    /**
     * Recomputes the selection from the handle positions and seeks the player. beginedge picks the
     * target: negative (left handle) seeks to beginMs, positive (right handle) to endMs, zero
     * (strip scroll) keeps the progress line's offset inside the selection.
     */
    private void seekPreview(int beginedge) {
        if (player == null) {
            return;
        }


        // Example: left handle at x 0 after a 100 px scroll (scrollOffset -100) with 15.5 ms per
        // pixel gives beginMs 1550.
        beginMs = (long) ((handLeft.getX() - scrollOffset) * msPerPixel);
        // Width between the inner edges, since handRight's x is its left edge and handLeft's inner
        // edge is getX() + handWidth. For 600 px at 15.5 ms per pixel, endMs is beginMs + 9300 and
        // the label is filled from 9300 divided by 1000.
        float selectLength = handRight.getX() - handLeft.getX() - handWidth;
        endMs = (long) (beginMs + selectLength * msPerPixel);

        lengthText.setText(String .format(selectLengthFormat,
                LoveClubUtils.divideToString(selectLength * msPerPixel,1000, 0)));

        long seek;
        if (beginedge < 0) {
            seek = beginMs;
        } else if (beginedge == 0) {

            // Time under the progress line, measured from the left handle's inner edge.
            seek =  (long) (beginMs + ((lineProgress.getX() - handWidth -  handLeft.getX()) * msPerPixel ));
        } else {
            seek = endMs;
        }

        player.seekTo(seek);
    }


    final void transcode() {
        // Returns when no trimmed file has been handed in; SaveFailedRunnable never sets the
        // transcoder, SaveSuccessRunnable sets it just before calling here.
        if (transcoder == null) {
            return;
        }

        int rotation  =   mediaFile.getVideoRotation();
        int transcodingWidth, transcodingHeight;
        // For a 90 or 270 rotation the displayed frame is the stored one turned, so the output
        // size is computed with width and height swapped: 1920x1080 at 90 becomes 1080 * 1280 /
        // 1920 = 720 wide by 1280 high.
        if (rotation == 90 || rotation == 270) {
            if (videoWidth > videoHeight) {
                transcodingWidth = videoHeight * 1280 / videoWidth;
                transcodingHeight = 1280;
            } else {
                transcodingWidth = 720;
                transcodingHeight = videoWidth * 720 / videoHeight;
            }
        } else {
            // Landscape scales the width to 1280 and the height by the same ratio, 1920x1080
            // giving 1280x720; portrait or square fixes the height at 720, 1080x1920 giving 1080 *
            // 720 / 1920 = 405x720. Integer division truncates.
            if (videoWidth > videoHeight) {
                transcodingWidth = 1280;
                transcodingHeight = videoHeight * 1280 / videoWidth;
            } else {
                transcodingWidth = videoWidth * 720 / videoHeight;
                transcodingHeight = 720;
            }
        }

        LoveClubLogger.getInstance().infoWithTag("VideoTrimActivity","transcodingWidth:" + transcodingWidth + ",transcodingHeight:" + transcodingHeight);

        transcoder.setMaxFrameRate(24);


        boolean result = transcoder.transcode(transcodingWidth, transcodingHeight, 800 * 1000,
                new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(final String path) {
                        LoveClubLogger.getInstance().infoWithTag("VideoTrimActivity","save success: " + path);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();

                                // The result carries the transcoded path, the selected span length
                                // endMs - beginMs in ms, and the size computed above as captured
                                // by this callback.
                                Intent intent = new Intent();
                                intent.putExtra("path", path);
                                intent.putExtra("duration", endMs - beginMs);
                                intent.putExtra("width", transcodingWidth);
                                intent.putExtra("height", transcodingHeight);
                                setResult(RESULT_OK, intent);
                                // setResult comes before finishing so the caller receives the
                                // intent; finishActivity also releases the player.
                                finishActivity();
                            }
                        });

                    }

                    @Override
                    public void onSaveVideoFailed(final int errorCode) {

                        LoveClubLogger.getInstance().errorWithTag("VideoTrimActivity","save failed: " + errorCode);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                LoveClubUtils.showToastText(String.format(LoveClubUtils.getResString(R.string.video_compress_fail), errorCode));
                            }
                        });
                    }

                    @Override
                    public void onSaveVideoCanceled() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onProgressUpdate(final float percentage) {

                        VideoTrimActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressDialog.updateProgress((int) (100 * percentage));

                            }
                        });
                    }
                });
        // A false return is treated as a failure to start and only toasts; otherwise the dialog,
        // dismissed by SaveSuccessRunnable, is shown again with the compress message.
        if (result) {

            progressDialog.showMessage(LoveClubUtils.getResString(R.string.video_compress));
        } else {
            LoveClubUtils.showToastRes(R.string.video_compress_fail2);
        }
    }

    /**
     * The negative button carries the OK label and is the one that leaves; the positive button
     * carries Cancel and only closes the dialog. show() is wrapped so a failure to show is logged
     * instead of thrown.
     */
    private void showExitDialog() {
        DefaultDialog dialog = new DefaultDialog(this);
        dialog.setMessage(LoveClubUtils.getResString(R.string.edit_to_give_up));
        dialog.setNegativeButton(LoveClubUtils.getResString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishActivity();
            }
        });
        dialog.setPositiveButton(LoveClubUtils.getResString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false,0.2f);
        mImmersionBar.init();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the back view instead of leaving at once.
        showExitDialog();
    }

    /**
     * Short videos always get 9 frames that fill the width; longer ones get one frame per
     * msPerFrame, e.g. 30000 ms / (15500 / 9 ≈ 1722 ms) ≈ 17.4, rounded up to 18, so the strip
     * scrolls. Depends on readVideoInfo having run.
     */
    private int getFrameCount() {
        if (durationMs > maxLengthMs) {
            return (int) Math.ceil(durationMs / msPerFrame);
        } else {
            return 9;
        }
    }

    /**
     * Each of the three draggable views pauses on down, moves on move and resumes on up, using the
     * raw x distance from the down point so the view follows the finger even while its own
     * position changes.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initHandles() {
        handLeft = findViewById(R.id.activity_video_trim_hand_left);
        handRight = findViewById(R.id.activity_video_trim_hand_right);
        // Measuring with unspecified specs gives the handle's natural width before layout, which
        // every position sum below needs.
        handLeft.measure(0, 0);
        handWidth = handLeft.getMeasuredWidth();
        lineTop = findViewById(R.id.activity_video_trim_line_top);
        lineBottom = findViewById(R.id.activity_video_trim_line_bottom);
        lineProgress = findViewById(R.id.activity_video_trim_line_progress);
        lengthText = findViewById(R.id.activity_video_select_length);

        handLeft.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startRawX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pausePlayback();
                        startX = handLeft.getX();
                        startRawX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveBy(event.getRawX() - startRawX);
                        seekPreview(-1);
                        break;
                    case MotionEvent.ACTION_UP:
                        resumePlayback();
                        break;
                }

                return true;
            }

            private void moveBy(float offset) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) handLeft.getLayoutParams();

                int shouldMarginLeft ;

                // Clamps the left handle between 0 and the point where its inner edge sits exactly
                // handOffset before handRight's x; otherwise it lands at startX + offset.
                if (startX + handOffset + offset + handWidth > handRight.getX()) {
                    shouldMarginLeft = (int) (handRight.getX() - handWidth - handOffset);
                } else if (startX + offset <= 0) {
                    shouldMarginLeft = 0;
                } else {
                    shouldMarginLeft = (int) (startX + offset);
                }

                layoutParams.leftMargin = shouldMarginLeft;
                handLeft.setLayoutParams(layoutParams);

                // The top, bottom and progress lines start at the left handle's inner edge, so
                // they follow every move of that handle.
                FrameLayout.LayoutParams lineTopLayoutParams = (FrameLayout.LayoutParams) lineTop.getLayoutParams();
                lineTopLayoutParams.leftMargin = layoutParams.leftMargin + handWidth;
                lineTop.setLayoutParams(lineTopLayoutParams);


                FrameLayout.LayoutParams linebottomLayoutParams = (FrameLayout.LayoutParams) lineBottom.getLayoutParams();
                linebottomLayoutParams.leftMargin = layoutParams.leftMargin + handWidth;
                lineBottom.setLayoutParams(linebottomLayoutParams);


                FrameLayout.LayoutParams lineProgressLayoutParams = (FrameLayout.LayoutParams) lineProgress.getLayoutParams();
                lineProgressLayoutParams.leftMargin = layoutParams.leftMargin + handWidth;
                lineProgress.setLayoutParams(lineProgressLayoutParams);
            }
        });

        handRight.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startRawX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pausePlayback();
                        startX = handRight.getX();
                        startRawX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveBy(event.getRawX() - startRawX);
                        seekPreview(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        resumePlayback();
                        break;
                }

                return true;
            }

            private void moveBy(float offset) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) handRight.getLayoutParams();
                int lm = 0;
                // The right handle is placed by right margin from the screen edge: 0 when dragged
                // past the screen, the margin that leaves exactly handOffset to the left handle
                // when dragged into it, and otherwise a margin that puts its left edge at startX +
                // offset.
                if ((startX + handWidth + offset) >= ScreenSize.width) {
                    lm = 0;
                } else if ((startX - handWidth - handOffset + offset) <= handLeft.getX()){
                    lm = (int) (ScreenSize.width - handLeft.getX() - handWidth - handOffset - handWidth);
                } else{
                    lm = (int) (ScreenSize.width - startX - handWidth - offset);
                }
                layoutParams.rightMargin = lm;
                handRight.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams lineTopLayoutParams = (FrameLayout.LayoutParams) lineTop.getLayoutParams();
                lineTopLayoutParams.rightMargin = layoutParams.rightMargin + handWidth;
                lineTop.setLayoutParams(lineTopLayoutParams);


                FrameLayout.LayoutParams linebottomLayoutParams = (FrameLayout.LayoutParams) lineBottom.getLayoutParams();
                linebottomLayoutParams.rightMargin = layoutParams.rightMargin + handWidth;
                lineBottom.setLayoutParams(linebottomLayoutParams);

                FrameLayout.LayoutParams lineProgressLayoutParams = (FrameLayout.LayoutParams) lineProgress.getLayoutParams();
                // The progress line jumps to 7 dp before the right handle's left edge, the same
                // limit the progress-line drag and syncProgressLine use.
                lineProgressLayoutParams.leftMargin = (int) (ScreenSize.width - layoutParams.rightMargin - handWidth - ScreenUtil.dip2px(7));
                lineProgress.setLayoutParams(lineProgressLayoutParams);
            }
        });

        lineProgress.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startRawX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pausePlayback();
                        startX = lineProgress.getX();
                        startRawX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveBy(event.getRawX() - startRawX);
                        break;
                    case MotionEvent.ACTION_UP:
                        resumePlayback();
                        break;
                }

                return true;
            }

            private void moveBy(float offset) {
                if (player == null) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lineProgress.getLayoutParams();

                long seekTimeMs ;
                // Keeps the line between the left inner edge and 7 dp before the right handle,
                // seeking to beginMs or endMs at those limits and otherwise to beginMs plus the
                // pixel distance times msPerPixel, e.g. 200 px at 15.5 ms per pixel is beginMs +
                // 3100.
                if (startX + offset <= handLeft.getX() + handWidth) {
                    layoutParams.leftMargin = (int) (handLeft.getX() + handWidth);
                    seekTimeMs = beginMs;
                } else if (startX + ScreenUtil.dip2px(7) + offset >= handRight.getX()){
                    layoutParams.leftMargin = (int) (handRight.getX() - ScreenUtil.dip2px(7));
                    seekTimeMs = endMs;
                } else{
                    layoutParams.leftMargin = (int) (startX  + offset);
                    seekTimeMs = (long) (beginMs + ((startX + offset - handLeft.getX() - handWidth)  * msPerPixel ));
                }

                lineProgress.setLayoutParams(layoutParams);

                player.seekTo(seekTimeMs,true);
            }
        });

        // auto set length for thumbnail
        frameWidth = (int) ((ScreenSize.width - handWidth * 2) / frameCount);
        frameHeight = ScreenUtil.dip2px(65);

        frameList = findViewById(R.id.activity_video_trim_frame_list);
        frameAdapter = new FrameAdapter();
        frameList.setAdapter(frameAdapter);
        // Caches as many item views as there are thumbnails, so frames scrolled off and back are
        // reused without being bound and decoded again.
        frameList.setItemViewCacheSize(getFrameCount());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(layoutManager);
        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    resumePlayback();
                } else {
                    pausePlayback();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dx is positive while the content moves left, so scrollOffset drops below zero as
                // later video slides under the handles.
                scrollOffset -=  dx;
                if (!skipFirstScroll) {
                    seekPreview(0);
                } else {
                    skipFirstScroll = false;
                }
            }
        });
    }

    /**
     * Opens the media file that thumbnails and transcode rotation keep using, and reads its size
     * and duration. msPerFrame spreads the visible window over the nine frames: 12000 ms gives
     * about 1333 ms, anything over maxLengthMs gives 15500 / 9 ≈ 1722 ms. frameTotal is only
     * logged.
     */
    private void readVideoInfo() {
        mediaFile = new PLMediaFile(videoPath);
        videoWidth = mediaFile.getVideoWidth();
        videoHeight = mediaFile.getVideoHeight();
        durationMs = mediaFile.getDurationMs();
        final View tipsView = findViewById(R.id.activity_video_length_tips);
        if (durationMs > maxLengthMs) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
        msPerFrame = (durationMs > maxLengthMs ? (float) maxLengthMs : durationMs) / frameCount;
        LoveClubLogger.getInstance().infoWithTag("VideoTrimActivity","video duration: " + durationMs);

        frameTotal = mediaFile.getVideoFrameCount(false);
        LoveClubLogger.getInstance().infoWithTag("VideoTrimActivity","video frame count: " + frameTotal);
    }

    /**
     * Selects the whole visible window. At or over maxLengthMs the window is maxLengthMs across
     * trimWidth, e.g. 15500 / 1000 px = 15.5 ms per pixel with a 333 px minimum gap and the label
     * fixed at "15". Shorter clips span trimWidth, and handOffset is the pixel width of
     * minLengthMs, e.g. 5000 × 1000 / 10000 = 500 px for 10 s. A zero or negative duration only
     * toasts and leaves msPerPixel at zero.
     */
    private void initSelection() {
        trimWidth = (int) (ScreenSize.width - handWidth * 2);
        beginMs = 0;
        if (durationMs >= maxLengthMs) {
            handOffset = trimWidth / 3;
            msPerPixel = maxLengthMs / (float) trimWidth;
            lengthText.setText(String.format(selectLengthFormat, "15"));
            endMs = maxLengthMs;
        } else if (durationMs > 0){
            // scale from 5s
            handOffset = (int)(minLengthMs * trimWidth / durationMs);
            msPerPixel = durationMs / (float) trimWidth;

            lengthText.setText(String.format(selectLengthFormat,
                    LoveClubUtils.divideToString(durationMs,1000, 0)));
            endMs = durationMs;
        } else{
            LoveClubUtils.showToastRes(R.string.get_video_fail);

        }
    }

    /**
     * Stops the preview as a user pause so nothing restarts it, shows the clip dialog and trims
     * beginMs to endMs - 5 in accurate mode. The trimmer is built once per activity, so its
     * destination is the path from the first call; each call passes a fresh transcode path through
     * TrimSaveListener.
     */
    private void trimVideo() {
        if (player != null && player.isPlaying()) {
            playStartView.setVisibility(View.VISIBLE);
            pausedByUser = true;
            pausePlayback();
        }
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(this);
        }
        progressDialog.showMessage(LoveClubUtils.getResString(R.string.video_clip));

        String dst = AppSettings.newVideoTrimPath();
        String txDst = AppSettings.newVideoTransPath();

        if (trimmer == null ) {
            trimmer = new PLShortVideoTrimmer(this, videoPath, dst);
        }

        LoveClubLogger.getInstance().infoWithTag("VideoTrimActivity","mSelectedBeginMs:" + beginMs +",mSelectedEndMs:" + endMs);


        trimmer.trim(
                beginMs,
                endMs - 5,
                PLShortVideoTrimmer.TRIM_MODE.ACCURATE,
                new TrimSaveListener(this, txDst));
    }

    /**
     * Outside the selection the player goes back to beginMs and the line to the left inner edge,
     * looping the preview within the span. Inside, the line sits (position - beginMs) / msPerPixel
     * px right of that edge, e.g. 3100 ms at 15.5 ms per pixel is 200 px, clamped to 7 dp before
     * the right handle.
     */
    private void syncProgressLine() {
        if (player == null) {
            return;
        }
        long currentPosition = player.getCurrentPosition();

        FrameLayout.LayoutParams lineProgressLayoutParams = (FrameLayout.LayoutParams) lineProgress.getLayoutParams();
        FrameLayout.LayoutParams handLeftLayoutParams = (FrameLayout.LayoutParams) handLeft.getLayoutParams();
        if (currentPosition > endMs || currentPosition < beginMs) {
            lineProgressLayoutParams.leftMargin = handLeftLayoutParams.leftMargin + handWidth;
            player.seekTo(beginMs,true);
        } else{
            int newLeftMargin = (int) (handLeftLayoutParams.leftMargin + handWidth +  (currentPosition - beginMs) / msPerPixel);
            if (newLeftMargin + ScreenUtil.dip2px(7) > handRight.getX()) {
                newLeftMargin = (int) (handRight.getX() - ScreenUtil.dip2px(7));
            }
            lineProgressLayoutParams.leftMargin = newLeftMargin;
        }

        lineProgress.setLayoutParams(lineProgressLayoutParams);
    }

    /**
     * Does not touch pausedByUser, so drags and scrolls can pause without blocking a later resume.
     */
    private void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }

    }

    /**
     * Nothing happens while pausedByUser is set. The loop restarts after 200 ms rather than
     * progressIntervalMs; a copy already queued is dropped by progressRunnable itself on its next
     * run.
     */
    private void resumePlayback() {
        if (pausedByUser) {
            return;
        }
        if (player != null && !player.isPlaying()) {
            player.start();
        }


        if (handler != null) {
            handler.postDelayed(progressRunnable, 200);
        }
    }

    /**
     * Releasing and clearing the player after finish() makes the null checks in later callbacks
     * and in syncProgressLine skip it; onDestroy removes the progress loop.
     */
    private void finishActivity() {
        finish();

        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The touch view toggles playback and sets pausedByUser to match; only this and onResume
        // clear the flag.
        if (v.getId() == R.id.activity_video_touch_view) {
            if (player != null) {
                if (player.isPlaying()) {
                    playStartView.setVisibility(View.VISIBLE);
                    pausedByUser = true;
                    pausePlayback();
                } else {
                    playStartView.setVisibility(View.GONE);
                    pausedByUser = false;
                    resumePlayback();
                }
            }
        } else if (v.getId() == R.id.activity_video_trim_back) {
            showExitDialog();
        } else if (v.getId() == R.id.activity_video_trim_ok) {
            trimVideo();
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPath = getIntent().getStringExtra("path");
        setContentView(R.layout.activity_video_trim_layout);

        backView = findViewById(R.id.activity_video_trim_back);
        okView = findViewById(R.id.activity_video_trim_ok);
        playStartView = findViewById(R.id.activity_video_trim_player_start);


        backView.setOnClickListener(this);
        okView.setOnClickListener(this);
        findViewById(R.id.activity_video_touch_view).setOnClickListener(this);
        player = findViewById(R.id.texture_view);
        player.setOnClickListener(this);
        player.setKeepScreenOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        player.setOnInfoListener(infoListener);
        player.setOnErrorListener(errorListener);
        player.setScreenOnWhilePlaying(true);
        player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
        // Looping keeps the preview running, while syncProgressLine pulls it back into the
        // selection.
        player.setLooping(true);


        // Created on the main thread, so the progress loop runs on the UI thread and may touch
        // views.
        handler = new Handler();

        loading(true);

        // readVideoInfo must come first because initHandles builds the strip from getFrameCount,
        // which needs durationMs and msPerFrame; initHandles in turn sets handWidth and lengthText
        // before initSelection reads them.
        readVideoInfo();
        initHandles();

        initSelection();


        // A setDataSource IOException is only printed and prepareAsync is still called; playback
        // starts from onPrepared.
        try {

            player.setDataSource(videoPath);

        } catch (IOException e) {
            e.printStackTrace();
        }
        player.prepareAsync();
    }

    @Override
    protected void onDestroy() {
        // Frees the media file and the trimmer, stops the progress loop and clears the player
        // reference.
        dismissProgressDialog();
        super.onDestroy();
        if (mediaFile != null) {
            mediaFile.release();
        }
        if (trimmer != null) {
            trimmer.destroy();
        }
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
        player = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen counts as a user pause so the preview stays stopped; onResume undoes
        // any pause with pausedByUser set.
        if (player!= null && player.isPlaying()) {
            playStartView.setVisibility(View.VISIBLE);
            pausedByUser = true;
            pausePlayback();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        if (player!= null && pausedByUser) {
            playStartView.setVisibility(View.GONE);
            pausedByUser = false;
            resumePlayback();
        }

    }

    /**
     * Holds the single thumbnail ImageView of an item inflated from video_trim_item_frame.
     */
    private class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public FrameViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameViewHolder> {

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(frameWidth, frameHeight);

            // Position 0 and position getFrameCount() + 1 are 39 dp spacers with no thumbnail;
            // other positions show the frame at (position - 1) × msPerFrame, e.g. position 3 at
            // 1722 ms per frame is 3444 ms.
            layoutParams.width = (position == 0 || position == getFrameCount() + 1) ? ScreenUtil.dip2px(39) : frameWidth;

            holder.thumbnail.setLayoutParams(layoutParams);
            if (position != 0 && position != getFrameCount() + 1 ) {
                long timeMs = (long) ((position - 1) * msPerFrame) ;
                // Every bind starts its own background decode from the shared media file.
                FrameThumbTask frameThumbTask = new FrameThumbTask(holder.thumbnail, timeMs, frameWidth, frameHeight, mediaFile);
                frameThumbTask.execute();
            }
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_trim_item_frame, parent, false);
            return new FrameViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // With 9 frames the count is 10, the leading spacer and nine thumbnails with no
            // trailing spacer; otherwise both spacers are added, e.g. 18 frames give 20 items.
            return  getFrameCount() == 9? getFrameCount() + 1: getFrameCount() + 2;
        }

    }

    /**
     * Decodes one frame off the UI thread and applies it to the item view back on the UI thread.
     */
    private static class FrameThumbTask extends AsyncTask<Void, Void, PLVideoFrame> {

        /**
         * Held weakly so a pending decode does not keep a detached item view alive; a cleared
         * reference drops the result.
         */
        private WeakReference<ImageView> thumbnailRef;
        private long timeMs;
        private PLMediaFile mediaFile;

        FrameThumbTask(ImageView thumbnail, long timeMs, int thumbnailWidth, int thumbnailHeight,
                       PLMediaFile mediaFile) {
            thumbnailRef = new WeakReference<ImageView>(thumbnail);
            this.timeMs = timeMs;
            this.mediaFile = mediaFile;
        }

        @Override
        protected PLVideoFrame doInBackground(Void... args) {
            return mediaFile.getVideoFrameByTime(timeMs, false);
        }

        @Override
        protected void onPostExecute(PLVideoFrame frame) {
            super.onPostExecute(frame);

            ImageView thumbnail = thumbnailRef.get();
            if (thumbnail == null) {
                return;
            }

            // A null frame leaves the view as it was; otherwise the frame's rotation is applied to
            // the view rather than to the bitmap.
            if (frame != null) {
                int degree = frame.getRotation();

                thumbnail.setImageBitmap(frame.toBitmap());
                thumbnail.setRotation(degree);
            }
        }
    }
}
