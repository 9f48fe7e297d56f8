// Stand-in for com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting of the Qiniu short video SDK;
// only matters to an encoder, which the stand-ins do not run.
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {

    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        return this;
    }

    public PLAudioEncodeSetting setChannels(int channels) {
        return this;
    }
}
