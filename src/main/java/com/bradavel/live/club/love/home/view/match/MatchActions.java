/*
 * Contract for a match screen: show a mission, start and stop matching, tell whether a call is in
 * progress, and give the chat type.
 */
package com.bradavel.live.club.love.home.view.match;

import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.netease.nim.uikit.bean.MatchMissionBean;

public interface MatchActions {
    void showMission(MatchMissionBean bean);
    void onStartMatch();
    void onStopMatch();
    boolean isCalling();
    AgoraAVChatType getChatType();
}
