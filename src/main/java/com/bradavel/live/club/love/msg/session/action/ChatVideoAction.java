/*
 * Same as ChatAudioAction except for the video icon and title and the AgoraAVChatType.VIDEO passed
 * to the container proxy's startAudioVideoCall.
 */
package com.bradavel.live.club.love.msg.session.action;

import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * Starts a video call with the chat's other user.
 */
public class ChatVideoAction extends BaseAction {

    public ChatVideoAction() {
        super(R.drawable.avchat_bubble_type_video, R.string.msg_type_avchat_video);
    }

    @Override
    public void onClick() {
        getContainer().proxy.startAudioVideoCall(AgoraAVChatType.VIDEO);
    }
}
