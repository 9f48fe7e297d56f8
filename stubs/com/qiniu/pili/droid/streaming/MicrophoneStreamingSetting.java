// Stand-in for com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting of the Qiniu streaming
// SDK: the microphone settings of a stream, which only matter to a microphone the stand-in
// manager does not open.
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {

    public MicrophoneStreamingSetting setAudioSource(int source) {
        return this;
    }

    public MicrophoneStreamingSetting setAECEnabled(boolean enabled) {
        return this;
    }
}
