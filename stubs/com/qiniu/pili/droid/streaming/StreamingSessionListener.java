// Stand-in for com.qiniu.pili.droid.streaming.StreamingSessionListener of the Qiniu streaming SDK:
// the questions a session asks the app (camera size and rate, recovery).
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {

    boolean onRecordAudioFailedHandled(int code);

    boolean onRestartStreamingHandled(int code);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> list);

    int onPreviewFpsSelected(List<int[]> fpsList);
}
