/*
 * Gives every call callback an empty body so a listener can override only the events it needs. The
 * one method with behaviour, showRechargeResult, routes type 1 to the manager's recharge tip and
 * any other type to a plain toast.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

import com.bradavel.live.club.love.util.LoveClubUtils;

public class AgoraAVChatStateAdapter implements AgoraAVChatCallback {
    @Override
    public void onCallStateChanged(AgoraAVChatState state) {
    }

    @Override
    public void onRemoteEvent(int event, int uid) {

    }

    @Override
    public void onCallStarted() {

    }

    @Override
    public void showRechargeResult(int type, String message) {
        if (type == 1) {
            AgoraAVChatManager.showRechargeTip(message);
        } else {
            LoveClubUtils.showToastText(message);
        }
    }

    @Override
    public void onJoinChannel(String channel, int result, AgoraAVChatState channelEngine) {

    }

    @Override
    public void onAnswerStateChanged(boolean isAnswered) {

    }

    @Override
    public void onRemoteVideoMuted(int uid, boolean isMuted) {

    }

    @Override
    public void onPauseView() {

    }

    @Override
    public void onResumeView() {

    }
}
