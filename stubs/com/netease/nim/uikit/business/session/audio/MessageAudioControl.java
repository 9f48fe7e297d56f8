// Stand-in for the IM UI kit's MessageAudioControl: whether voice messages play through the
// earpiece or the speaker. The stand-in plays no voice messages.
package com.netease.nim.uikit.business.session.audio;

public class MessageAudioControl {
    private static final MessageAudioControl INSTANCE = new MessageAudioControl();

    private boolean earPhoneModeEnable;

    public static MessageAudioControl getInstance() {
        return INSTANCE;
    }

    public void setEarPhoneModeEnable(boolean enable) {
        earPhoneModeEnable = enable;
    }

    public boolean isEarPhoneModeEnable() {
        return earPhoneModeEnable;
    }
}
