/*
 * An action button with the audio bubble icon and audio title. A tap passes AgoraAVChatType.AUDIO
 * to startAudioVideoCall on the container's proxy, and nothing else is decided here.
 */
package com.bradavel.live.club.love.msg.session.action;

import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * Starts a voice call with the chat's other user.
 */
public class ChatAudioAction extends BaseAction {

    public ChatAudioAction() {
        super(R.drawable.avchat_bubble_type_audio, R.string.msg_type_avchat_audio);
    }

    @Override
    public void onClick() {
        getContainer().proxy.startAudioVideoCall(AgoraAVChatType.AUDIO);
    }
}
