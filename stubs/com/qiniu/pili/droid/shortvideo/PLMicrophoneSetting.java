// Stand-in for com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting of the Qiniu short video SDK;
// only matters to a microphone, which the stand-in recorder does not open.
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {

    public PLMicrophoneSetting setChannelConfig(int channelConfig) {
        return this;
    }
}
