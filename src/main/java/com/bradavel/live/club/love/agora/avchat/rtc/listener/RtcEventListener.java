/*
 * Callbacks an object implements to receive Agora engine events relayed by RtcEventDispatcher.
 * Each method receives unchanged the arguments of the handler method with the same name, and only
 * the dispatcher's single current listener is called.
 */
package com.bradavel.live.club.love.agora.avchat.rtc.listener;

import io.agora.rtc.IRtcEngineEventHandler;

public interface RtcEventListener {

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserJoined(int uid, int elapsed);

    void onChannelMediaRelayEvent(int code);

    void onChannelMediaRelayStateChanged(int state, int code);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speaker, int totalVolume);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onAudioRouteChanged(int route);

}
