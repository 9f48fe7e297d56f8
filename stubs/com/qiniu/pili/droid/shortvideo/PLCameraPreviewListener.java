// Stand-in for com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener of the Qiniu short video
// SDK: the app's hook into each camera preview frame.
package com.qiniu.pili.droid.shortvideo;

public interface PLCameraPreviewListener {

    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long timestampNs);
}
