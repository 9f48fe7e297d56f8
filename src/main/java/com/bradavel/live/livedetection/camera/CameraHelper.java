/*
 * Runs one Camera shared through static fields. startPreview opens the front camera on demand,
 * points its preview at an offscreen SurfaceTexture and attaches the stored frame callback.
 * stopPreview detaches the callback and releases the camera, and reset does both in turn. The
 * callback given to setPreviewCallback is kept, so every reopened camera gets it again. The three
 * preview methods are synchronized on the class, so opening and releasing do not interleave.
 */
package com.bradavel.live.livedetection.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * The front camera for the face check: preview frames go to the callback set here while the
 * preview runs (between startPreview and stopPreview).
 */
public class CameraHelper {

    private static Context context;
    private static Camera camera;
    private static Camera.PreviewCallback previewCallback;
    private static SurfaceTexture previewTexture;

    public static void init(Context context) {
        CameraHelper.context = context.getApplicationContext();
    }

    public static void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /**
     * Opens the front camera (or the first one) if it is not open yet and starts its preview.
     */
    public static synchronized void startPreview() {
        // camera stays set between calls, so a second startPreview reuses the open camera.
        if (camera == null) {
            camera = Camera.open(frontCameraId());
            if (camera == null) {
                return;
            }
        }
        try {
            if (previewTexture == null) {
                // The texture is made once and kept after the camera is released, so each reopen
                // reuses it.
                previewTexture = new SurfaceTexture(0);
            }
            camera.setPreviewTexture(previewTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
    }

    /**
     * Stops the preview and frees the camera for other apps.
     */
    public static synchronized void stopPreview() {
        if (camera != null) {
            // The callback is removed before stopping, so no frame reaches it from a camera being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Starts the preview again from a fresh camera, as for a new capture.
     */
    public static synchronized void reset() {
        stopPreview();
        startPreview();
    }

    /**
     * Returns the id of the first front-facing camera, else 0: with a back camera at 0 and a front
     * one at 1, it returns 1.
     */
    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }
}
