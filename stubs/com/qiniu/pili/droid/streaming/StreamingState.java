// Stand-in for com.qiniu.pili.droid.streaming.StreamingState of the Qiniu streaming SDK: the states
// MediaStreamingManager reports.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING,
    READY,
    CONNECTING,
    SHUTDOWN,
    UNKNOWN,
    SENDING_BUFFER_EMPTY,
    SENDING_BUFFER_FULL,
    IOERROR,
    DISCONNECTED
}
