// Stand-in for com.qiniu.pili.droid.streaming.MediaStreamingManager of the Qiniu streaming SDK: a
// camera-to-server stream. No camera, encoder or network here: prepare reports PREPARING then READY
// to the state listener (on the main thread), there is no ingest server to stream to, so
// startStreaming fails; the picture mode is kept as state.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class MediaStreamingManager {

    private final Handler main = new Handler(Looper.getMainLooper());
    private StreamingStateChangedListener stateListener;
    /**
     * The session, texture and preview hooks are kept but never called, because no camera runs
     * here; the SDK calls them while the camera previews and streams.
     */
    private StreamingSessionListener sessionListener;
    private SurfaceTextureCallback surfaceTextureCallback;
    private StreamingPreviewCallback previewCallback;
    private boolean prepared;
    private boolean pictureStreaming;
    private boolean encodingMirror;

    public MediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        surfaceTextureCallback = callback;
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
        previewCallback = callback;
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, StreamingProfile profile) {
        prepared = true;
        report(StreamingState.PREPARING);
        report(StreamingState.READY);
        return true;
    }

    public boolean startStreaming() {
        return false;
    }

    public boolean stopStreaming() {
        return true;
    }

    public void pause() {
    }

    public void destroy() {
        prepared = false;
        stateListener = null;
        sessionListener = null;
        surfaceTextureCallback = null;
        previewCallback = null;
    }

    public boolean setEncodingMirror(boolean mirror) {
        encodingMirror = mirror;
        return true;
    }

    /**
     * Switches between the camera and the still picture set in the profile; only once prepared.
     */
    public boolean togglePictureStreaming() {
        if (!prepared) {
            return false;
        }
        pictureStreaming = !pictureStreaming;
        return true;
    }

    private void report(StreamingState state) {
        StreamingStateChangedListener listener = stateListener;
        if (listener != null) {
            main.post(() -> listener.onStateChanged(state, null));
        }
    }
}
