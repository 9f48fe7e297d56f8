/*
 * Receives call state changes plus accept and reject events from the audio/video chat.
 */
package com.bradavel.live.club.love.agora.avchat;

import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;

public interface AgoraAVChatCallback {
    void onStateChanged(AgoraAVChatState state);
    void onAccept();
    void onReject();
}
