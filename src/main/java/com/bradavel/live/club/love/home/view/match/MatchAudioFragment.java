/*
 * Audio match tab. A touch on lvTouch goes to checkPermissionAndStart, and the inherited hidden
 * flag is mirrored onto the start tip and the touch area.
 */
package com.bradavel.live.club.love.home.view.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.locale.LocaleManager;

import app.ui.binding.MatchVoiceBinding;

public class MatchAudioFragment extends BaseMatchFragment {

    public static MatchAudioFragment newInstance() {
        return new MatchAudioFragment();
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onVisible() {
        // Each time the tab becomes visible, the start controls are shown again. This clears any
        // hidden state left over from a pending request.
        setHidden(false);
    }

    @Override
    AgoraAVChatType getChatType() {
        return AgoraAVChatType.AUDIO;
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        // setHidden can run before onCreateView has inflated the binding, for example from
        // onVisible. In that case only the flag is stored and the views are left alone.
        if(binding == null) return;
        hidden = this.hidden;
        binding.tvStartTips.setVisibility(hidden ? View.GONE : View.VISIBLE);
        binding.lvTouch.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    MatchVoiceBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MatchVoiceBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Picks the Chinese or the other-language background drawable from the current locale.
        if (LocaleManager.getInstance().isChinese()) {
            binding.container.setBackgroundResource(R.drawable.back_chat_voice);
        } else {
            binding.container.setBackgroundResource(R.drawable.back_chat_voice_en);
        }

        bindTouch();

    }

    void bindTouch(){
        binding.lvTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkPermissionAndStart();
                // Returning true consumes every event, so each down, move and up reaches
                // checkPermissionAndStart, whose guards drop the repeats.
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MatchAudioViewModel mViewModel = new ViewModelProvider(this).get(MatchAudioViewModel.class);
    }

}
