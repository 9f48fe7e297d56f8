/*
 * Maps the integer call codes 1 and 2 to AUDIO and VIDEO; typeOfValue returns UNKNOWN for any
 * other value, for example 3.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

public enum AgoraAVChatType {

  UNKNOWN(-1), AUDIO(1), VIDEO(2);

  private int value;

  AgoraAVChatType(int value) {
    this.value = value;
  }

  public static AgoraAVChatType typeOfValue(int value) {
    for (AgoraAVChatType type : values()) {
      if (type.getValue() == value) {
        return type;
      }
    }
    return UNKNOWN;
  }

  public final int getValue() {
    return value;
  }
}
