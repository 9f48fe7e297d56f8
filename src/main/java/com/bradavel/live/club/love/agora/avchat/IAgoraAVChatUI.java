/*
 * Lets chat logic switch video, reach the hosting activity and tell matching from one-to-one
 * screens.
 */
package com.bradavel.live.club.love.agora.avchat;

import android.app.Activity;

public interface IAgoraAVChatUI {
    void setVideoEnabled(boolean enabled);

    AgoChatUIType getUiType();

    Activity getActivity();

    public static enum AgoChatUIType {
        MATCHING, P2P;
    }
}
