// Stand-in for com.ksyun.media.player.KSYMediaPlayer of the KSYun player SDK: its decode modes, and
// the player without a view that the discover page drives. It plays on the clock of an unattached
// KSYTextureView (same rules: prepared after prepareAsync, rendering start on start, completion at
// the end of a known length) and hands itself to the listeners; nothing is drawn on the surface it
// is given.
package com.ksyun.media.player;

import android.content.Context;
import android.view.Surface;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE,
        KSY_DECODE_MODE_HARDWARE
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(context);
        }
    }

    private final KSYTextureView clock;

    private KSYMediaPlayer(Context context) {
        clock = new KSYTextureView(context);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        clock.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        clock.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        clock.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        clock.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    public void setDataSource(String path) throws IOException {
        clock.setDataSource(path);
    }

    public void prepareAsync() {
        clock.prepareAsync();
    }

    /** Plays the given source again from its start. */
    public void reload(String path, boolean flushBuffer) {
        clock.stop();
        try {
            clock.setDataSource(path);
        } catch (IOException e) {
            // the error listener hears of it through prepareAsync
        }
        clock.prepareAsync();
    }

    public void setSurface(Surface surface) {
    }

    public void start() {
        clock.start();
    }

    public void pause() {
        clock.pause();
    }

    public void stop() {
        clock.stop();
    }

    public void release() {
        clock.release();
    }

    public boolean isPlaying() {
        return clock.isPlaying();
    }

    public void setLooping(boolean looping) {
        clock.setLooping(looping);
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * Timeouts are not kept, as no stream is opened; the KSYun player applies them to preparing
     * and reading.
     */
    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    /**
     * Buffering limits have no effect here, unlike in the KSYun player.
     */
    public void setBufferTimeMax(float seconds) {
    }

    public void setBufferSize(int sizeMb) {
    }

    /**
     * Decode mode changes nothing here; the KSYun player picks hardware or software decoding by
     * it.
     */
    public void setDecodeMode(KSYDecodeMode mode) {
    }

    @Override
    public int getVideoWidth() {
        return clock.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return clock.getVideoHeight();
    }
}
