/*
 * Callbacks for call progress: hang-up, a change of call type, connection, and state changes
 * reported as 1 for audio or 2 for video.
 */
package com.bradavel.live.club.love.agora.avchat.rtc;

import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;

public interface CallCallback {

  /**
   * 挂断通话
   */
  void onHangUp();

  /**
   * 通话类型的改变(视频-->音频)
   */
  void onCallTypeChanged(AgoraManager.CallType type);

  /**
   * 连接成功
   */
  void onCallConnected();

  /**
   * 俩连接的状态
   * <p>
   * type ==1 音频；==2视频
   */
  void onStateChanged(int type);
}
