/*
 * A SurfaceView with only the constructors for code and for XML inflation; it adds no drawing or
 * camera logic of its own.
 */
package com.bradavel.live.livedetection.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The square where the face check shows the front camera; CameraHelper runs the preview and hands
 * its frames to the detection.
 */
public class CameraSurfaceView extends SurfaceView {

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
