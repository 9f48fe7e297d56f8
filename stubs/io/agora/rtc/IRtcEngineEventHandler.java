// Stand-in for io.agora.rtc.IRtcEngineEventHandler of the Agora RTC SDK 3.x: the callbacks the
// app's handler overrides; RtcEngine (the stand-in) calls them on the main thread.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * These have no fields here, unlike the SDK, whose AudioVolumeInfo and RtcStats carry speaker
     * volumes and call statistics.
     */
    public static class AudioVolumeInfo {
    }

    public static class RtcStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onLocalVideoStateChanged(int localVideoState, int error) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onChannelMediaRelayEvent(int code) {
    }

    public void onChannelMediaRelayStateChanged(int state, int code) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }
}
