// Stand-in for com.qiniu.pili.droid.streaming.StreamingStateChangedListener of the Qiniu streaming
// SDK.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {

    void onStateChanged(StreamingState state, Object extra);
}
