// Stand-in for com.qiniu.pili.droid.shortvideo.PLVideoFilterListener of the Qiniu short video SDK:
// the app's hook into the preview texture.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoFilterListener {

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroy();

    int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix);
}
