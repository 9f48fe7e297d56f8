// Stand-in for io.agora.capture.video.camera.CameraVideoManager of Agora's video capture kit: the
// camera capture the app starts and stops. No camera here: it keeps the state the app sets
// (capturing, facing, preview view, size, frame rate) and the preprocessor it was built with.
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.SurfaceView;

public class CameraVideoManager {

    private final IPreprocessor preprocessor;
    private SurfaceView localPreview;
    private boolean capturing;
    private boolean frontFacing = true;
    private int pictureWidth;
    private int pictureHeight;
    private int frameRate;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setLocalPreview(SurfaceView surfaceView) {
        localPreview = surfaceView;
    }

    public void startCapture() {
        // Only the flag is set: no camera opens and no frames reach the preprocessor or the
        // preview, unlike the library.
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void switchCamera() {
        frontFacing = !frontFacing;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    public SurfaceView getLocalPreview() {
        return localPreview;
    }
}
