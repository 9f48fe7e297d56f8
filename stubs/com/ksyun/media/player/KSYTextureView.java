// Stand-in for com.ksyun.media.player.KSYTextureView of the KSYun player SDK: a video player view.
// No decoder here: it plays on the clock. prepareAsync reads a local file's size and length through
// Android's MediaMetadataRetriever (a stream's stay unknown, 0), then reports prepared and the
// size; start reports rendering start; the position runs with the clock and, with a known length,
// completion is reported at the end (or playback restarts when looping). Listeners are called on
// the main thread.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.File;
import java.io.IOException;

public class KSYTextureView extends TextureView implements IMediaPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnVideoSizeChangedListener sizeListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean renderingStarted;
    private boolean looping;
    private boolean resumeInForeground;
    private int videoWidth;
    private int videoHeight;
    private long duration;
    private long position;
    private long startedAt;

    private final Runnable completion = this::onEnd;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * A local path must be a readable file; a URL is taken as given.
     */
    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IOException("empty data source");
        }
        if (!path.contains("://") && !new File(path).canRead()) {
            throw new IOException("cannot read " + path);
        }
        dataSource = path;
    }

    public void prepareAsync() {
        if (dataSource == null) {
            main.post(() -> {
                if (errorListener != null) {
                    errorListener.onError(this, 1, 0);
                }
            });
            return;
        }
        if (!dataSource.contains("://")) {
            readMetadata(dataSource);
        }
        main.post(() -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
            if (sizeListener != null && videoWidth > 0 && videoHeight > 0) {
                // The sample aspect ratio is always given as 1:1 here; the KSYun player reports
                // the stream's own.
                sizeListener.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
            }
        });
    }

    private void readMetadata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            // not a video file the platform can read: size and length stay unknown
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis() - position;
        scheduleEnd();
        if (!renderingStarted) {
            renderingStarted = true;
            main.post(() -> {
                if (infoListener != null) {
                    infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            main.removeCallbacks(completion);
        }
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void release() {
        stop();
        prepared = false;
        dataSource = null;
        preparedListener = null;
        sizeListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long elapsed = SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(elapsed, duration) : elapsed;
    }

    public long getDuration() {
        return duration;
    }

    public void seekTo(long msec) {
        position = duration > 0 ? Math.max(0, Math.min(msec, duration)) : Math.max(0, msec);
        if (playing) {
            startedAt = SystemClock.uptimeMillis() - position;
            scheduleEnd();
        }
    }

    /**
     * accurate is ignored and every seek lands on the exact time; in the KSYun player it chooses
     * between exact and keyframe seeking.
     */
    public void seekTo(long msec, boolean accurate) {
        seekTo(msec);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Backgrounded, playback pauses; it resumes in the foreground if it was playing. */
    public void runInBackground(boolean playAudio) {
        resumeInForeground = playing;
        pause();
    }

    public void runInForeground() {
        if (resumeInForeground) {
            resumeInForeground = false;
            start();
        }
    }

    public void setVideoScalingMode(int mode) {
    }

    /**
     * Empty: the picture is not zoomed, while the KSYun player scales it by ratio about the focus
     * point.
     */
    public void setVideoScaleRatio(float ratio, float focusX, float focusY) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setBufferSize(int sizeMb) {
    }

    /**
     * Empty, there being no sound; the KSYun player sets the channel volumes.
     */
    public void setVolume(float left, float right) {
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    private void scheduleEnd() {
        main.removeCallbacks(completion);
        if (duration > 0) {
            main.postDelayed(completion, duration - position);
        }
    }

    private void onEnd() {
        if (!playing) {
            return;
        }
        if (looping) {
            position = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleEnd();
            return;
        }
        playing = false;
        position = duration;
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }
}
