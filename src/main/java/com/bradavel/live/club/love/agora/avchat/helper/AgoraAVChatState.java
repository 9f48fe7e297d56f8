/*
 * Lists the call states, each tied to a fixed int code that getValue returns: INVALID is -1, and
 * the rest run from 0 to 5.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

/**
 * State of the current call: no call, ringing out or in (audio or video), or connected.
 */
public enum AgoraAVChatState {

    INVALID(-1),
    OUTGOING_AUDIO_CALLING(0),
    OUTGOING_VIDEO_CALLING(1),
    INCOMING_AUDIO_CALLING(2),
    INCOMING_VIDEO_CALLING(3),
    AUDIO(4),
    VIDEO(5);

    private final int value;

    AgoraAVChatState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
