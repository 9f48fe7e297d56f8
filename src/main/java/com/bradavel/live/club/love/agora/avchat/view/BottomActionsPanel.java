/*
 * Drives the bottom answer and cancel bar of a call from the state that AgoraAVChatView forwards
 * to onCallStateChanged. Outgoing calls show only cancel, incoming calls show answer plus a
 * hangup-labelled cancel, and every other state hides the bar. Mission-sourced calls hide the bar,
 * and incoming Mission or MissionMatch calls are accepted at once through the same onClick path a
 * user tap would take. incomingCall, set per state, decides whether a cancel is recorded as a
 * rejection.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatFromType;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatLauncher;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.msg.CallRejectManager;
import com.bradavel.live.club.love.match.state.LiveStreamManager;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import app.rpc.records.AppConstants2;

public class BottomActionsPanel implements View.OnClickListener {
    private ViewGroup receiveCancelContainer;

    private View receiveButton;
    private View cancelButton;
    private TextView cancelText;

    // 接听按钮
    private View receiveButtonAction;
    private TextView cancelTips; // tips bar
    private TextView receiveTips; // tips bar
    private TextView evaluationTips;


    // 主叫/被叫
    private boolean incomingCall;

    public BottomActionsPanel(View root) {
        receiveCancelContainer = root.findViewById(R.id.agora_avchat_bottom_receive_cancel);
        receiveButton = root.findViewById(R.id.agora_avchat_bottom_receive);
        cancelButton = root.findViewById(R.id.agora_avchat_bottom_cancel_btn);
        cancelText = root.findViewById(R.id.agora_avchat_bottom_cancel_text);
        receiveButtonAction = root.findViewById(R.id.agora_avchat_bottom_receive_btn);
        cancelTips = root.findViewById(R.id.agora_avchat_bottom_cancel_tips);
        receiveTips = root.findViewById(R.id.agora_avchat_bottom_receive_tips);
        evaluationTips = root.findViewById(R.id.chat_evaluation_tips);
        cancelButton.setOnClickListener(this);
        receiveButtonAction.setOnClickListener(this);
    }

    private void setBottomVisibility(int visibility) {
        receiveCancelContainer.setVisibility(visibility);
    }

    /**
     * Shows the manager's price text under cancel for outgoing calls or under answer for incoming
     * ones, and only when the text is non-empty and the logged-in user's sex is not 2. The other
     * tip is set INVISIBLE so the row keeps its layout.
     */
    private void showTipsFor(boolean outgoingCall) {
        String money = AgoraAVChatManager.getInstance().getPriceText();
        if (outgoingCall) {
            receiveTips.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(money) && UserLoginInfo.getInstance().getSex() != 2) {
                cancelTips.setText(money);
                cancelTips.setVisibility(View.VISIBLE);
            } else {
                cancelTips.setVisibility(View.INVISIBLE);
            }
        } else {
            cancelTips.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(money) && UserLoginInfo.getInstance().getSex() != 2) {
                receiveTips.setText(money);
                receiveTips.setVisibility(View.VISIBLE);
            } else {
                receiveTips.setVisibility(View.INVISIBLE);
            }
        }
    }

    void onCallStateChanged(AgoraAVChatState callState) {
        if (callState == AgoraAVChatState.OUTGOING_AUDIO_CALLING || callState == AgoraAVChatState.OUTGOING_VIDEO_CALLING) {
            // Mission 来源不显示底部按钮
            if (AVChatLauncher.parseChatFrom(AgoraAVChatManager.getInstance().getCallTag()) != AVChatFromType.Mission) {
                setBottomVisibility(View.VISIBLE);
                receiveButton.setVisibility(View.GONE);
                showTipsFor(true);
                incomingCall = false;
            } else {
                setBottomVisibility(View.GONE);
            }
        } else if (callState == AgoraAVChatState.INCOMING_AUDIO_CALLING || callState == AgoraAVChatState.INCOMING_VIDEO_CALLING) {
            // Mission/MissionMatch 来源直接代替用户点击接听
            if (AVChatLauncher.parseChatFrom(AgoraAVChatManager.getInstance().getCallTag()) == AVChatFromType.Mission ||
                    AVChatLauncher.parseChatFrom(AgoraAVChatManager.getInstance().getCallTag()) == AVChatFromType.MissionMatch) {
                setBottomVisibility(View.GONE);
                // Calling onClick with the answer view directly takes the accept branch without
                // user input.
                onClick(receiveButtonAction);
            } else {
                // 否则，展示接听和拒绝按钮
                setBottomVisibility(View.VISIBLE);
                showTipsFor(false);
                cancelText.setText(LoveClubUtils.getString3(R.string.hangup));
                incomingCall = true;
            }
        } else {
            // 其他状态隐藏底部选择
            setBottomVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel always logs the audio or video cancel event plus the refuse_cancel action and
        // hangs up. For an incoming call it first records a rejection for the call type, and when
        // CallRejectManager allows the audio reject tip it switches the speaker on and records an
        // audio rejection.
        if (v.getId() == R.id.agora_avchat_bottom_cancel_btn) {
            if (incomingCall) {
                CallRejectManager.getInstance().recordReject(AgoraAVChatManager.getInstance().getCallType());
                if (CallRejectManager.getInstance().canShowAudioRejectTip(AgoraAVChatManager.getInstance().getCallType())) {
                    AgoraAVChatManager.getInstance().onSpeakerChanged(true);
                    CallRejectManager.getInstance().recordAudioReject();
                }
            }
            if (AgoraAVChatManager.getInstance().isAudioCall()) {
                StatisticsUtil.onEvent(AppConstants2.EVENT_AUDIO_CALL_CANCEL, UserLoginInfo.getInstance().getSex() + "");
            } else {
                StatisticsUtil.onEvent(AppConstants2.EVENT_VIDEO_CALL_CANCEL, UserLoginInfo.getInstance().getSex() + "");
            }
            StatisticsUtil.onEvent(AppConstants2.EVENT_CALL_ACTION, "refuse_cancel");
            AgoraAVChatManager.getInstance().hangUp(true);
        } else if (v.getId() == R.id.agora_avchat_bottom_receive_btn) {
            evaluationTips.setVisibility(View.GONE);
            receiveTips.setVisibility(View.GONE);
            CallRejectManager.getInstance().clearRejectRecord(AgoraAVChatManager.getInstance().getCallType());
            LiveStreamManager.getInstance().toggleFloatingView(true);
            AgoraAVChatManager.getInstance().acceptCall();
        }
    }
}
