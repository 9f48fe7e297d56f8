/*
 * Shared base for the call screens: subclasses bind their views through bindViews during
 * construction, and this class shows the waiting or chatting layout for each AgoraAVChatState.
 * Clicks on the shrink, gift and hang-up buttons are handled here for both audio and video ids;
 * subclasses call super.onClick and then handle their own buttons. onCallConnected is the hook
 * that subclasses override to run when the state becomes AUDIO or VIDEO.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatFromType;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatLauncher;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import app.rpc.records.AppConstants2;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.yanzhenjie.permission.a;

import java.util.List;

public abstract class BaseChatViewHolder implements View.OnClickListener {

    protected Context context;
    ViewGroup audioLayout;

    ViewGroup waitLayout;
    TextView waitNickname;
    ImageView waitAvatar;
    TextView waitTip;

    LottieAnimationView sendGiftAnimation;

    ViewGroup chattingLayout;
    View smallerButton;
    View sendGiftButton;
    View hangupButton;

    /**
     * Kept as a field so the dialog's own buttons can dismiss it.
     */
    private DefaultDialog tipDialog;

    /**
     * bindViews must assign audioLayout, smallerButton and hangupButton, or the lines after it
     * throw; sendGiftButton may be left null.
     */
    public BaseChatViewHolder(View view) {
        context = view.getContext();
        bindViews(view);
        audioLayout.setVisibility(View.VISIBLE);
        smallerButton.setOnClickListener(this);
        if(sendGiftButton != null)
            sendGiftButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
    }

    protected abstract void bindViews(View view);

    public void showCallerInfo(String nickName, String avatar){
        waitNickname.setText(nickName);
        RequestBuilder<Drawable> request = Glide.with(AppContext.getContext()).load(avatar);
        // Uses the loading drawable as both placeholder and error image, with 25 px rounded
        // corners.
        request.apply(new RequestOptions().error(R.drawable.room_loading).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.room_loading).transform(new RoundedCorners(25))); // 该方法用来设置Glide的拓展功能
        request.into(waitAvatar);
    }

    /**
     * The four calling states show the waiting layout, unless the call tag parses to a Mission
     * source, in which case both layouts stay hidden. AUDIO and VIDEO show the chatting layout and
     * fire onCallConnected. Every other state hides both.
     */
    void updateState(AgoraAVChatState state) {
        if (state == AgoraAVChatState.OUTGOING_AUDIO_CALLING || state == AgoraAVChatState.OUTGOING_VIDEO_CALLING || state == AgoraAVChatState.INCOMING_AUDIO_CALLING || state == AgoraAVChatState.INCOMING_VIDEO_CALLING) {
            chattingLayout.setVisibility(View.GONE);
            if (AVChatLauncher.parseChatFrom(AgoraAVChatManager.getInstance().getCallTag()) != AVChatFromType.Mission){
                waitLayout.setVisibility(View.VISIBLE);
                if(state == AgoraAVChatState.OUTGOING_AUDIO_CALLING || state == AgoraAVChatState.OUTGOING_VIDEO_CALLING){
                    waitTip.setText(LoveClubUtils.getString3(R.string.wait_to_receive));
                }else {
                    if (state == AgoraAVChatState.INCOMING_AUDIO_CALLING)
                        waitTip.setText(LoveClubUtils.getString3(R.string.invite_voice));
                    else
                        waitTip.setText(LoveClubUtils.getString3(R.string.invite_video));
                }
            }else {
                waitLayout.setVisibility(View.GONE);
            }
        } else if (state == AgoraAVChatState.AUDIO || state == AgoraAVChatState.VIDEO) {
            waitLayout.setVisibility(View.GONE);
            chattingLayout.setVisibility(View.VISIBLE);
            if(sendGiftAnimation != null){
                sendGiftAnimation.setVisibility(View.VISIBLE);
                sendGiftAnimation.playAnimation();
            }
            onCallConnected();
        } else {
            waitLayout.setVisibility(View.GONE);
            chattingLayout.setVisibility(View.GONE);
        }
    }

    void onCallDisconnected(){

    }

    void onCallConnected(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.agora_chat_audio_smaller:
                // Request code 100 is passed to the overlay permission check; the floating window
                // opens only once that permission is granted.
                new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                    @Override
                    public void onFailed(int code, List<String> deniedPermissions) {
                        com.yanzhenjie.permission.m settingDialog = a.b(context);
                        settingDialog.e(LoveClubUtils.getString3(R.string.friendly_reminder));
                        settingDialog.b(LoveClubUtils.getString3(R.string.float_window_permission));
                        settingDialog.d(LoveClubUtils.getString3(R.string.go_to_setting));
                        settingDialog.f();
                    }

                    @Override
                    public void onSucceed(int code, List<String> grantPermissions) {
                        AgoraAVChatManager.getInstance().showFloatingWindow();
                    }
                }).checkSystemAlertWindowPermission(context, 100);
                break;
            case R.id.agora_avchat_audio_send_gift:
            case R.id.agora_avchat_video_send_gift:
                // Both the audio and the video gift button ids end up here.
                AgoraAVChatManager.getInstance().onResume();
                break;
            case R.id.agora_chat_audio_hangup:
            case R.id.agora_chat_video_hangup:
                // With gender 1, hanging up within 30000 ms of the call start first asks for
                // confirmation. For example, 12 s into a call shows the dialog, while at 45 s, or
                // for any other gender value, the call is hung up at once.
                if(AgoraAVChatManager.getInstance().getGender() == 1 && System.currentTimeMillis() - AgoraAVChatManager.getInstance().getCallStartTime() < 30000){
                    tipDialog = new DefaultDialog(context);
                    tipDialog.setMessage(LoveClubUtils.getString3(R.string.avchat_hangup_30s_tips));
                    tipDialog.setCancelable(false);
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.setNegativeButton(LoveClubUtils.getString3(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.setPositiveButton(LoveClubUtils.getString3(R.string.ok3), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                            StatisticsUtil.report(AppConstants2.statCategory, "girltips");
                            AgoraAVChatManager.getInstance().hangUp(true);
                        }
                    });
                    tipDialog.show();
                }else {
                    StatisticsUtil.report(AppConstants2.statCategory, "sex_error");
                    AgoraAVChatManager.getInstance().hangUp(true);
                }
                break;
        }
    }

}
