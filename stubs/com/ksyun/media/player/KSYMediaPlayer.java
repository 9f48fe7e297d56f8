// Stand-in for com.ksyun.media.player.KSYMediaPlayer of the KSYun player SDK: only its decode modes
// are used (the views KSYTextureView and KSYVideoView play).
package com.ksyun.media.player;

public class KSYMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE,
        KSY_DECODE_MODE_HARDWARE
    }
}
