// Stand-in for com.qiniu.pili.droid.streaming.StreamingPreviewCallback of the Qiniu streaming SDK:
// the app's hook into each camera preview frame.
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {

    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
