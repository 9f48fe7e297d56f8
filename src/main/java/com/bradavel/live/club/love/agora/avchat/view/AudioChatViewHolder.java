/*
 * Audio call screen built on BaseChatViewHolder, adding speaker and microphone toggles. Each
 * toggle flips the matching flag in AgoraManager and then redraws its icon from the flag as read
 * back, and both icons are refreshed once the call connects.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.view.View;
import android.widget.ImageView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;

public class AudioChatViewHolder extends BaseChatViewHolder {

    private ImageView ysqImage;
    private ImageView micImage;

    /**
     * bindViews runs inside the super constructor and assigns these fields. They have no
     * initializers, so the values survive; adding "= null" to them would wipe the views and make
     * these lines throw.
     */
    public AudioChatViewHolder(View view) {
        super(view);
        ysqImage.setOnClickListener(this);
        micImage.setOnClickListener(this);
    }

    @Override
    protected void bindViews(View view) {
        audioLayout = view.findViewById(R.id.agora_avchat_audio_layout);
        sendGiftAnimation = audioLayout.findViewById(R.id.agora_avchat_audio_send_gift);

        waitLayout = view.findViewById(R.id.agora_avchat_audio_wait_layout);
        waitNickname = view.findViewById(R.id.agora_avchat_audio_wait_nickname);
        waitAvatar = view.findViewById(R.id.agora_avchat_audio_wait_appface);
        waitTip = view.findViewById(R.id.agora_avchat_audio_wait_tip);

        chattingLayout = view.findViewById(R.id.agora_avchat_audio_chatting);
        smallerButton = view.findViewById(R.id.agora_chat_audio_smaller);
        ysqImage = view.findViewById(R.id.agora_chat_audio_ysq);
        micImage = view.findViewById(R.id.agora_chat_audio_mic);
        // Uses the same id as sendGiftAnimation, which is looked up inside audioLayout.
        sendGiftButton = view.findViewById(R.id.agora_avchat_audio_send_gift);
        hangupButton = view.findViewById(R.id.agora_chat_audio_hangup);
    }

    @Override
    void onCallConnected() {
        super.onCallConnected();
        updateYsqIcon();
        updateMicIcon();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.agora_chat_audio_ysq:
                // The new state is read from AgoraManager again rather than kept here, so the icon
                // always reflects the engine's flag.
                AgoraManager.getInstance().setSpeakerphoneEnabled(!AgoraManager.getInstance().isSpeakerphoneEnabled());
                updateYsqIcon();
                break;
            case R.id.agora_chat_audio_mic:
                AgoraManager.getInstance().setLocalAudioEnabled(!AgoraManager.getInstance().isLocalAudioEnabled());
                updateMicIcon();
                break;
        }
    }

    private void updateYsqIcon(){
        ysqImage.setImageResource(AgoraManager.getInstance().isSpeakerphoneEnabled() ? R.drawable.chatting_ysq : R.drawable.chatting_ysq_mute);
    }

    private void updateMicIcon(){
        // Enabled audio shows the normal drawable, matching the speaker icon's mapping.
        micImage.setImageResource(AgoraManager.getInstance().isLocalAudioEnabled() ? R.drawable.chatting_mkf : R.drawable.chatting_mkf_mute);
    }

}
