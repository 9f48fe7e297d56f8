/*
 * Serves as the single event handler that AgoraEngine passes to RtcEngine.create, and forwards
 * most engine callbacks it overrides to its registered RtcEventListener objects. addListener
 * clears the list first, so only the newest listener is held at a time. Local video state changes
 * and token expiry go only to the base handler and are not forwarded.
 */
package com.bradavel.live.club.love.agora.avchat.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

import com.bradavel.live.club.love.agora.avchat.rtc.listener.RtcEventListener;

import java.util.ArrayList;

public class RtcEventDispatcher extends IRtcEngineEventHandler {

  private ArrayList<RtcEventListener> listeners;

  public RtcEventDispatcher() {
    listeners = new ArrayList<>();
  }

  public void addListener(RtcEventListener listener) {
    // Clearing first leaves the list holding just this listener, and an earlier listener stops
    // receiving events without being removed.
    listeners.clear();
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(RtcEventListener listener) {
    // Removing a listener that was already replaced does nothing. Removing the current one leaves
    // no listener, and later events are dropped.
    listeners.remove(listener);
  }

  @Override
  public void onAudioRouteChanged(int routing) {
    for (RtcEventListener listener : listeners) {
      listener.onAudioRouteChanged(routing);
    }
  }

  @Override
  public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    for (RtcEventListener listener : listeners) {
      listener.onAudioVolumeIndication(speakers, totalVolume);
    }
  }

  @Override
  public void onChannelMediaRelayEvent(int code) {
    for (RtcEventListener listener : listeners) {
      listener.onChannelMediaRelayEvent(code);
    }
  }

  @Override
  public void onChannelMediaRelayStateChanged(int state, int code) {
    for (RtcEventListener listener : listeners) {
      listener.onChannelMediaRelayStateChanged(state, code);
    }
  }

  @Override
  public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    for (RtcEventListener listener : listeners) {
      listener.onJoinChannelSuccess(channel, uid, elapsed);
    }
  }

  @Override
  public void onLocalVideoStateChanged(int localVideoState, int error) {
    // Not forwarded; only the base handler sees it.
    super.onLocalVideoStateChanged(localVideoState, error);
  }

  @Override
  public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    for (RtcEventListener listener : listeners) {
      listener.onRemoteAudioStateChanged(uid, state, reason, elapsed);
    }
  }

  @Override
  public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    for (RtcEventListener listener : listeners) {
      listener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
    }
  }

  @Override
  public void onRtcStats(RtcStats stats) {
    for (RtcEventListener listener : listeners) {
      listener.onRtcStats(stats);
    }
  }

  @Override
  public void onTokenPrivilegeWillExpire(String token) {
    // Not forwarded, so listeners are never told about token expiry.
    super.onTokenPrivilegeWillExpire(token);
  }

  @Override
  public void onUserJoined(int uid, int elapsed) {
    for (RtcEventListener listener : listeners) {
      listener.onUserJoined(uid, elapsed);
    }
  }

  @Override
  public void onUserOffline(int uid, int reason) {
    for (RtcEventListener listener : listeners) {
      listener.onUserOffline(uid, reason);
    }
  }
}
