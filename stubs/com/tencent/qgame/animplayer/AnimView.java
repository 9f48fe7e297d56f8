// Stand-in for com.tencent.qgame.animplayer.AnimView of the VAP player: plays an MP4 animation
// file. No decoder here: it plays on the clock. On the main thread it checks the file, reads its
// size and length through Android's MediaMetadataRetriever (0 where unreadable), then reports
// onVideoConfigReady, onVideoStart, and after the length onVideoComplete and onVideoDestroy (no
// frame is rendered, so no onVideoRender). An unreadable file gives onFailed(ERROR_FILE, ..), then
// onVideoComplete, as VAP ends a failed play.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;

import java.io.File;

public class AnimView extends FrameLayout {

    public static final int ERROR_FILE = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IAnimListener listener;
    private boolean running;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /** A file given while one plays is ignored. */
    public void startPlay(File file) {
        if (running) {
            return;
        }
        running = true;
        // Every listener call here comes on the main thread, while VAP calls its listener from its
        // own decoding threads.
        main.post(() -> play(file));
    }

    private void play(File file) {
        if (!file.isFile() || !file.canRead()) {
            running = false;
            if (listener != null) {
                listener.onFailed(ERROR_FILE, "Unable to read " + file);
                listener.onVideoComplete();
            }
            return;
        }
        long[] facts = new long[3];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            int[] keys = {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                    MediaMetadataRetriever.METADATA_KEY_DURATION};
            for (int i = 0; i < keys.length; i++) {
                String value = retriever.extractMetadata(keys[i]);
                facts[i] = value == null ? 0 : Long.parseLong(value);
            }
        } catch (RuntimeException e) {
            // not a video the platform can read: size and length stay 0
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
        AnimConfig config = new AnimConfig((int) facts[0], (int) facts[1]);
        if (listener != null && !listener.onVideoConfigReady(config)) {
            finish(false);
            return;
        }
        if (listener != null) {
            listener.onVideoStart();
        }
        main.postDelayed(() -> finish(true), facts[2]);
    }

    private void finish(boolean played) {
        running = false;
        if (listener != null) {
            if (played) {
                listener.onVideoComplete();
            }
            listener.onVideoDestroy();
        }
    }
}
