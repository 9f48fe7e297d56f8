// Stand-in for com.qiniu.pili.droid.streaming.SurfaceTextureCallback of the Qiniu streaming SDK:
// the app's hook into the preview texture.
package com.qiniu.pili.droid.streaming;

public interface SurfaceTextureCallback {

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    int onDrawFrame(int texId, int width, int height, float[] transformMatrix);
}
