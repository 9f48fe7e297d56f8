package com.bradavel.live.club.love.agora.avchat.helper;

/**
 * Ringing state of a call.
 */
public enum AgoraAVChatRing {

  STOP,         //无状态，创建channel之前

  OUT_TO,      // 对 被 呼叫 方  铃声

  RING,        //对 主 呼叫方  铃声

  NO_RESPONSE  //对方无应答
}
