package com.bradavel.live.club.love.agora.avchat.helper;

/**
 * Where a call was started from.
 */
public enum AVChatFromType {

  IM,            //IM 上拨打的
  Fast,          //速配拨打
  Mission,       //任务通话拨打
  Feed,          //Feeding 中的通话
  MissionMatch   //任务匹配拨打
}
