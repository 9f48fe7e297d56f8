/*
 * Provides an overlay bar for a MediaPlayerControl: a play/pause button, elapsed time, a seek bar,
 * total time and a full-screen button. attachTo must run first, because it builds the views and
 * binds the listeners, which also creates the time formatter. setMediaPlayer then supplies the
 * player and the FullScreenHost that owns full-screen state. show adds the controller at the
 * bottom of the parent and, through ControllerHandler, posts message 1 to hide it after a timeout
 * and message 2 to start a once-per-second progress refresh. The seek listener and that handler
 * share the dragging flag, so refreshes stop while the user drags.
 */
package com.valnezo.sdk.widget.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

import com.valnezo.sdk.resource.DrawableCompat;
import com.valnezo.sdk.view.DensityUtils;

/**
 * 视频控制器
 */
public class VideoController extends FrameLayout {

    /**
     * Holds the controller only weakly, so queued hide and refresh messages do not keep a removed
     * view alive; message 1 hides and message 2 refreshes progress.
     */
    Handler handler = new ControllerHandler(this);
    private View controllerView;
    private ViewGroup parentView;
    /**
     * Null until setMediaPlayer runs. Most methods return early while it is null, and
     * dispatchKeyEvent swallows every key.
     */
    MediaController.MediaPlayerControl player;
    private FullScreenHost fullScreenHost;
    private ImageButton playPauseButton;
    private ImageButton fullScreenButton;
    private SeekBar progressBar;
    private TextView totalTimeText;
    TextView currentTimeText;
    /**
     * True only between show adding this view to parentView and hide removing it; isShowing
     * reports it.
     */
    private boolean attached;
    /**
     * Set while the seek thumb is held, so updateProgress and the periodic refresh leave the bar
     * alone.
     */
    boolean dragging;
    private final int progressStyle;
    /**
     * Created in bindListeners, and formatTime writes into it through formatter, so formatTime
     * must not run before createControllerView.
     */
    StringBuilder timeBuilder;
    Formatter formatter;
    private VideoPlayerView.PlaybackListener hostListener;

    public VideoController(Context context, int progressStyle,
                           VideoPlayerView.PlaybackListener hostListener) {
        super(context);
        this.progressStyle = progressStyle;
        this.hostListener = hostListener;
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping the remainder, and shows
     * hours only when they are non-zero. For example, 3725000 ms is 3725 s and gives "1:02:05",
     * while 65000 ms gives "01:05".
     */
    final String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends to the shared builder, so the builder is cleared first; otherwise
        // the previous time would stay in front.
        timeBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    //监听事件
    private void bindListeners() {
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playClickListener);
        }
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(fullScreenClickListener);
        }
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(seekListener);
            // The bar runs from 0 to 1000, so progress is kept in thousandths of the duration
            // rather than in milliseconds.
            progressBar.setMax(1000);
        }
        timeBuilder = new StringBuilder();
        formatter = new Formatter(timeBuilder, Locale.getDefault());
    }

    final int updateProgress() {
        // Returns 0 without touching the views while dragging, so the thumb is not pulled away
        // from the user's finger.
        if (player == null || dragging) {
            return 0;
        } else {
            int newPosition = player.getCurrentPosition();
            int newDuration = player.getDuration();
            if (progressBar != null) {
                if (newDuration > 0) {
                    // Scales the position to the 0..1000 range in long arithmetic, because
                    // position times 1000 overflows an int after about 35 minutes. For example,
                    // 30000 ms of 120000 ms gives 250. A zero or negative duration leaves the bar
                    // where it was.
                    progressBar.setProgress((int) (newPosition * 1000L / newDuration));
                }
                int percent = player.getBufferPercentage();
                // The buffer percentage runs from 0 to 100, and times 10 it fits the same 0..1000
                // range, so 40 percent shows at 400.
                progressBar.setSecondaryProgress(percent * 10);
            }
            if (totalTimeText != null) {
                totalTimeText.setText(formatTime(newDuration));
            }
            if (currentTimeText != null) {
                currentTimeText.setText(formatTime(newPosition));
            }
            // The handler uses this position to time the next refresh on a whole second.
            return newPosition;
        }
    }

    /**
     * 播放，暂停按钮监听
     */
    private OnClickListener playClickListener = new OnClickListener() {
        public void onClick(View view) {
            togglePlayPause();
            show(3000);
        }
    };

    /**
     * 全屏按钮监听
     */
    private OnClickListener fullScreenClickListener = new OnClickListener() {
        public void onClick(View view) {
            toggleFullScreen();
            show(3000);
        }
    };

    /**
     * While the seek bar is dragged, the controller stays up and refreshes pause; normal timing
     * resumes on release.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // An hour-long timeout keeps the controller visible for the whole drag; the 3 s
            // timeout is restored on release.
            show(3600000);
            dragging = true;
            handler.removeMessages(2);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only user moves seek, so progress set by updateProgress does not loop back into
            // seekTo. The value is mapped back from thousandths: 250 with a 120000 ms duration
            // seeks to 30000 ms, and each step during the drag seeks again.
            if (player != null && fromUser) {
                long newPosition = (long) progress * player.getDuration() / 1000;
                player.seekTo((int) newPosition);
                if (currentTimeText != null) {
                    currentTimeText.setText(formatTime((int) newPosition));
                }
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // Dragging is cleared before updateProgress, which would otherwise return without
            // refreshing.
            dragging = false;
            updateProgress();
            updatePlayPauseButton();
            show(3000);
            // Restarts the refresh loop that onStartTrackingTouch removed.
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * 切换播放，暂停状态
     */
    final void togglePlayPause() {
        if (player == null) {
            return;
        }
        // Flips the player state and reports the new state to hostListener, then swaps the button
        // icon to match.
        if (player.isPlaying()) {
            player.pause();
            if (hostListener != null) {
                hostListener.onPaused();
            }
        } else {
            player.start();
            if (hostListener != null) {
                hostListener.onPlaying();
            }
        }
        updatePlayPauseButton();
    }

    /**
     * 切换全屏模式
     */
    final void toggleFullScreen() {
        // Full-screen state belongs to the FullScreenHost; the button icon is refreshed by the
        // show call that follows in the click listener.
        if (player == null) {
            return;
        }
        fullScreenHost.toggleFullScreenMode();
    }

    /**
     * Builds the horizontal row and stores each child in its field, which the update and key
     * methods rely on; bindListeners runs last because it needs these buttons.
     */
    protected View createControllerView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        // Sizes are pixels converted from dp. 12 dp serves as the text size, the thumb diameter
        // and the outer button margins; 20 dp serves as the square button size and the gap beside
        // each button.
        int buttonPadding = DensityUtils.dpToPixelSize(getContext(), 12);
        int playButtonSize = DensityUtils.dpToPixelSize(getContext(), 20);
        int progressPadding = DensityUtils.dpToPixelSize(getContext(), 10);
        int progressBottomMargin = DensityUtils.dpToPixelSize(getContext(), 5);

        // A vertical gradient from transparent to black lies behind the row.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.BLACK});
        background.setShape(GradientDrawable.RECTANGLE);
        DrawableCompat.setBackground(root, background);
        root.setPadding(0, 0, 0, progressBottomMargin);

        playPauseButton = new ImageButton(context);
        DrawableCompat.setBackground(this.playPauseButton, null);
        playPauseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        playPauseButton.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(playButtonSize,
                playButtonSize);
        btnParams.leftMargin = buttonPadding;
        btnParams.rightMargin = playButtonSize;
        btnParams.gravity = Gravity.CENTER_VERTICAL;
        playPauseButton.setLayoutParams(btnParams);
        root.addView(playPauseButton);

        currentTimeText = new TextView(context);
        currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonPadding);
        currentTimeText.setTextColor(0xffcbcbcb);
        LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentParams.gravity = Gravity.CENTER_VERTICAL;
        currentTimeText.setLayoutParams(currentParams);
        root.addView(currentTimeText);

        progressBar = new SeekBar(context);
        Drawable progressDrawable = DrawableCompat.getDrawable2(getContext(), progressStyle);
        progressBar.setProgressDrawable(progressDrawable);
        GradientDrawable progressThumb = new GradientDrawable();
        progressThumb.setShape(GradientDrawable.OVAL);
        progressThumb.setColor(0xffffffff);
        progressThumb.setSize(buttonPadding, buttonPadding);
        progressBar.setThumb(progressThumb);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the seek bar take all the width left over after the buttons and time
        // labels.
        progressParams.weight = 1;
        progressParams.gravity = Gravity.CENTER_VERTICAL;
        progressBar.setLayoutParams(progressParams);
        progressBar.setPadding(progressPadding, 0, progressPadding, 0);
        root.addView(progressBar);

        totalTimeText = new TextView(context);
        totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonPadding);
        totalTimeText.setTextColor(0xffcbcbcb);
        LinearLayout.LayoutParams totalParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        totalParams.gravity = Gravity.CENTER_VERTICAL;
        totalTimeText.setLayoutParams(totalParams);
        root.addView(totalTimeText);

        fullScreenButton = new ImageButton(context);
        DrawableCompat.setBackground(this.fullScreenButton, null);
        fullScreenButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fullScreenButton.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams fullScreenParams = new LinearLayout.LayoutParams(playButtonSize,
                playButtonSize);
        fullScreenParams.leftMargin = playButtonSize;
        fullScreenParams.rightMargin = buttonPadding;
        fullScreenParams.gravity = Gravity.CENTER_VERTICAL;
        fullScreenButton.setLayoutParams(fullScreenParams);
        root.addView(fullScreenButton);

        controllerView = root;
        bindListeners();
        return controllerView;
    }

    public void show(int timeout) {
        // The view is added to the parent only once; later calls just refresh icons and timers.
        // Without a parentView from attachTo, nothing is added.
        if (!attached && parentView != null) {
            updateProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }

            // Added at full width at the bottom of the parent.
            LayoutParams params =
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            parentView.addView(this, params);
            attached = true;
        }
        updatePlayPauseButton();
        updateFullScreenButton();
        // Starts or restarts the periodic progress refresh.
        handler.sendEmptyMessage(2);
        Message message = handler.obtainMessage(1);
        // A timeout of 0 keeps the controller up with no automatic hide. Otherwise any pending
        // hide is dropped, so only the latest timeout counts: show(3000) twice, one second apart,
        // hides 3 s after the second call.
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * Stores the parent for show and hide and rebuilds the content from scratch; the controller
     * itself is not added to the parent here.
     */
    public void attachTo(ViewGroup anchor) {
        this.parentView = anchor;
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        View v = createControllerView();
        addView(v, frameParams);
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player,
                               FullScreenHost host) {
        // The icon refreshes below do nothing unless attachTo has already built the views.
        this.player = player;
        this.fullScreenHost = host;
        updatePlayPauseButton();
        updateFullScreenButton();
    }

    public void showTemporarily() {
        show(3000);
    }

    public boolean isShowing() {
        return attached;
    }

    public void hide() {
        if (parentView == null) {
            return;
        }
        // Removing the view also stops progress refreshes. An IllegalArgumentException from the
        // parent is logged, and attached is cleared anyway.
        try {
            parentView.removeView(this);
            handler.removeMessages(2);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        attached = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (player == null) {
            return true;
        }
        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN of a press counts, so key repeats and key-up events do not
        // toggle playback again.
        boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        // Headset, play/pause and space toggle playback; all three are consumed whether or not
        // they count as a first press.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                show(3000);
                if (playPauseButton != null) {
                    playPauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            // Play and pause keys act only when they change the state, so a play key while playing
            // is consumed with no effect.
            if (uniqueDown && !player.isPlaying()) {
                player.start();
                updatePlayPauseButton();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && player.isPlaying()) {
                player.pause();
                updatePlayPauseButton();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys pass through unhandled and do not bring up the controller.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and menu hide the controller and are consumed, so they do not reach the rest of
            // the view tree.
            if (uniqueDown) {
                hide();
            }
            return true;
        }
        // Any other key shows the controller for 3 s and is then dispatched normally.
        show(3000);
        return super.dispatchKeyEvent(event);
    }

    public void updatePlayPauseButton() {
        if (controllerView == null || playPauseButton == null || player == null) {
            return;
        }
        try {
            // The icon is loaded from an asset on each call; if loading throws, the trace is
            // printed and the old image stays.
            if (player.isPlaying()) {
                playPauseButton.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_pause.png"));
            } else {
                playPauseButton.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_play.png"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updateFullScreenButton() {
        if (controllerView == null || fullScreenButton == null || player == null) {
            return;
        }
        try {
            // Reads the state from the host, so the leave icon shows while the host reports full
            // screen.
            if (fullScreenHost.isFullScreen()) {
                fullScreenButton.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_full_screen_leave.png"));
            } else {
                fullScreenButton.setImageDrawable(new AssetDrawable(getContext().getResources(), "dt_video_full_screen_enter.png"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches on the controller's own area are consumed and re-arm the 3 s hide.
        show(3000);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(3000);
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Applies to the play button and seek bar as well as to this view.
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    private static class ControllerHandler extends Handler {
        private final WeakReference<VideoController> controllerRef;

        ControllerHandler(VideoController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoController controller = controllerRef.get();
            // Messages are dropped once the controller is gone or has no player.
            if (controller == null || controller.player == null) {
                return;
            }
            int pos;
            switch (msg.what) {
                case 1:
                    controller.hide();
                    break;
                case 2:
                    pos = controller.updateProgress();
                    // Keeps ticking only while the controller is visible, the player is playing
                    // and the bar is not being dragged. The delay lands on the next whole second;
                    // for example, a position of 12300 ms waits 700 ms.
                    if (!controller.dragging && controller.isShowing()
                            && controller.player.isPlaying()) {
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }

    /**
     * Lets the controller read and switch full-screen state held by its owner; VideoPlayerView
     * supplies one.
     */
    public interface FullScreenHost {

        boolean isFullScreen();

        void toggleFullScreenMode();
    }
}
