/*
 * Builds the in-call screen for an audio or video call and keeps it in step with
 * AgoraAVChatManager's shared call state. The constructor wires the views, starts a 10-second ring
 * timer for Mission calls, picks an audio or video layout holder, and requests the peer's profile
 * tips. Each onCallStateChange call fans the state out to the bottom panel, the top bar and the
 * layout holder. Once connected, it swaps the ring timer for the timed hangup-message tip and, for
 * video, the seqingTips timer. release must be called at teardown to stop every CountDownTimer and
 * the gift panels.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.RichMessage;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.UserTipsResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.IAgoraAVChatUI;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatFromType;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatLauncher;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.gift.widget.GiftFrameLayout;
import com.bradavel.live.club.love.gift.widget.GiftDisplayManager;
import com.bradavel.live.club.love.gift.widget.GiftMessage;
import com.bradavel.live.club.love.gift.widget.giftwin.GiftWinFrameLayout;
import com.bradavel.live.club.love.gift.widget.giftwin.GiftWinInfo;
import com.bradavel.live.club.love.gift.widget.giftwin.GiftWinManager;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.room.view.gift.BigGiftPanel;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.StringUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 音视频通话内部界面
 *
 */
public class AgoraAVChatView {

    public interface ChatStateListener {

    }

    /**
     * Chosen once in the constructor: AudioChatViewHolder for audio calls, AgoraVideoChatView
     * otherwise. The matching helpers below only act when it is the video type.
     */
    protected BaseChatViewHolder layoutHandler; // 用于视频/音频界面管理
    protected BottomActionsPanel bottomPanel; // 底部按钮面板
    protected CallTopViewHolder callInfoBar;  // 头像昵称布局
    /**
     * Secondary hangup button on this screen. It forwards clicks to the layout holder's own
     * hangupButton.
     */
    protected Button hangupButton; // 挂断按钮

    protected View seqingTips; // 涩情提示
    protected TextView tipsText;
    protected TextView callTimeTips; //呼叫中时间限制
    protected IAgoraAVChatUI chatUI;
    protected ImageView coverImage;
    protected Context context;
    protected CountDownTimer tipsTimer;
    protected CountDownTimer seqingTimer;
    protected GiftWinManager giftWinPanel;
    protected GiftDisplayManager giftPanel;
    protected BigGiftPanel bigGiftPanel;
    protected ViewGroup reportContainer;
    View tipsContainer;
    // 对方用户信息
    protected String nickname;
    protected String avatarUrl;
    protected int followCount;
    /**
     * Last successful USER_TIPS payload. It stays null until that request succeeds with user info,
     * which showInterests relies on to hide the tips container.
     */
    UserTipsResponse.UserTipsData userTipsData;
    ImageView defaultAvatarImage;
    TextView chatStatusText;
    TextView interestText;
    /**
     * Runs only for Mission-sourced calls. It is nulled once the call connects or on release, so
     * later code null-checks it.
     */
    protected CountDownTimer ringTimeoutTimer;

    /**
     * Expects root to already hold every view id used here, because findViewById results are used
     * without null checks.
     */
    public AgoraAVChatView(IAgoraAVChatUI chatUI, View root) {
        this.chatUI = chatUI;
        this.context = root.getContext();
        coverImage = root.findViewById(R.id.agora_avchat_cover);
        tipsText = root.findViewById(R.id.agora_avchat_tv_tips);
        hangupButton = root.findViewById(R.id.agora_avchat_btn_hangup);

        bottomPanel = new BottomActionsPanel(root);
        callInfoBar = new CallTopViewHolder(root);

        callTimeTips = root.findViewById(R.id.agora_avchat_calling_time_tips);
        seqingTips = root.findViewById(R.id.agora_avchat_seqing_tips);
        reportContainer = root.findViewById(R.id.agora_avchat_calling_report);

        tipsContainer = root.findViewById(R.id.user_chat_tips_container);
        defaultAvatarImage = root.findViewById(R.id.iv_user_default);
        chatStatusText = root.findViewById(R.id.user_chat_status);
        interestText = root.findViewById(R.id.user_interest);

        // 10秒后仍未接通则显示挂断按钮
        ringTimeoutTimer = new CountDownTimer(10000L, 1000L) {

            @Override
            public void onFinish() {
                if (!AgoraAVChatManager.getInstance().isConnected()) {
                    hangupButton.setVisibility(View.VISIBLE);
                    hangupButton.setClickable(true);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        // Mission calls show tipsText and get the delayed hangup button. Every other source hides
        // the button (INVISIBLE keeps its layout space) and never starts the timer.
        if (AVChatLauncher.parseChatFrom(AgoraAVChatManager.getInstance().getCallTag()) == AVChatFromType.Mission) {
            setHangupVisible(true);
            ringTimeoutTimer.start();
        } else {
            setHangupVisible(false);
            hangupButton.setVisibility(View.INVISIBLE);
        }
        // layoutHandler is assigned a few lines below this listener. That works because it is only
        // read when the button is clicked, after the constructor has finished.
        hangupButton.setOnClickListener(view -> {
            if (layoutHandler.hangupButton != null) {
                layoutHandler.hangupButton.performClick();
            }
        });

        if (AgoraAVChatManager.getInstance().isAudioCall()) {
            layoutHandler = new AudioChatViewHolder(root);
        } else {
            layoutHandler = new AgoraVideoChatView(chatUI.getActivity(), chatUI.getUiType(), root);
        }


        GiftFrameLayout frameLayout1 = root.findViewById(R.id.im_gift_layout1);
        GiftFrameLayout frameLayout2 = root.findViewById(R.id.im_gift_layout2);
        GiftFrameLayout frameLayout3 = root.findViewById(R.id.im_gift_layout3);
        giftPanel = new GiftDisplayManager(root.getContext());
        giftPanel.setFrames(frameLayout1, frameLayout2, frameLayout3);
        GiftWinFrameLayout giftWinFrameLayout = root.findViewById(R.id.im_gift_win_layout);
        giftWinFrameLayout.setGiftBg(1);
        giftWinPanel = new GiftWinManager(root.getContext());
        giftWinPanel.bindFrames(giftWinFrameLayout, giftWinFrameLayout);

        bigGiftPanel = root.findViewById(R.id.big_gift_panel);

        loadUserTips();
    }

    /**
     * Fires the USER_TIPS request asynchronously. The matching UI also sends the RTC id, and the
     * call always carries the auth headers, the own uid and the peer id. A result of 1 with user
     * info fills the caller fields and calls showUserInfo. A result of 1 without user info changes
     * nothing. Any other result or a network failure falls back to showInterests, which hides the
     * tips container while userTipsData is still null.
     */
    protected void loadUserTips() {
        HashMap<String, String> paramsMap = LoveClubUtils.buildAuthHeaders();
        if (chatUI.getUiType() == IAgoraAVChatUI.AgoChatUIType.MATCHING) {
            paramsMap.put("rt_id", AgoraAVChatManager.getInstance().getRtcId() + "");
        }
        paramsMap.put(ParamKeys.UID, UserLoginInfo.getInstance().getUid() + "");
        paramsMap.put(ParamKeys.PEER_ID, AgoraAVChatManager.getInstance().getPeerId());
        RequestParams params = new RequestParams(paramsMap);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.USER_TIPS), params, new JsonResponseHandler(UserTipsResponse.class) {

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getResult() == 1) {
                    UserTipsResponse res = (UserTipsResponse) response;
                    if (res.getData() != null && res.getData().getUserinfo() != null) {
                        nickname = res.getData().getUserinfo().getNickname();
                        avatarUrl = res.getData().getUserinfo().getAppface();
                        followCount = res.getData().getUserinfo().getFollow();
                        userTipsData = res.getData();
                        showUserInfo();
                    }
                } else {
                    showInterests();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
                showInterests();
            }
        });
    }

    /**
     * Called for every state change, so the connected branch can run more than once. Each step
     * cancels or replaces what it started earlier, so repeated calls do not stack timers.
     */
    public void onCallStateChange(AgoraAVChatState state) {
        LoveClubLogger.getInstance().debug("onCallStateChange:"+state);
        bottomPanel.onCallStateChanged(state);
        callInfoBar.updateVisibility(state);
        layoutHandler.updateState(state);
        // Once connected, the ring timer is cancelled and nulled, and both tipsText and the extra
        // hangup button are hidden for good.
        if (AgoraAVChatManager.getInstance().isConnected()) {
            showCallTimeTip();
            if (ringTimeoutTimer != null) {
                ringTimeoutTimer.cancel();
                ringTimeoutTimer = null;
            }
            setHangupVisible(false); // 接通后，不显示第二个挂断按钮
            hangupButton.setVisibility(View.GONE);
            // Only video calls get the seqingTips delay and the report entry. The report click
            // opens a ReportDialog for the current peer id.
            if (AgoraAVChatManager.getInstance().isVideoCall()) {
                showSeqingTip();
                reportContainer.setVisibility(View.VISIBLE);
                reportContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportDialog dialog = new ReportDialog(context, AgoraAVChatManager.getInstance().getPeerId());
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * Stops the gift panels and tells the layout holder the call ended. It then cancels the three
     * timers and nulls them, so pending ticks cannot touch the views afterwards and a repeated
     * call skips them.
     */
    public void release() {
        if (giftPanel != null) {
            giftPanel.release();
        }
        if (giftWinPanel != null) {
            giftWinPanel.clear();
        }
        if (bigGiftPanel != null) {
            bigGiftPanel.release2();
        }
        if (layoutHandler != null) {
            layoutHandler.onCallDisconnected();
        }
        if (tipsTimer != null) {
            tipsTimer.cancel();
            tipsTimer = null;
        }
        if (seqingTimer != null) {
            seqingTimer.cancel();
            seqingTimer = null;
        }
        if (ringTimeoutTimer != null) {
            ringTimeoutTimer.cancel();
            ringTimeoutTimer = null;
        }
    }

    // 计时回调
    public void onElapsedTime(long elapsedTime) {
        callInfoBar.setCallTime(elapsedTime);
    }

    /**
     * The methods from here down that use instanceof forward to the video layout only. For an
     * audio call they do nothing.
     */
    public void refreshMatchingLayout() {
        if (layoutHandler instanceof AgoraVideoChatView) {
            ((AgoraVideoChatView) layoutHandler).hideLargeCover();
        }
    }

    public void setMatchingLayoutState(int state, boolean video) {
        if (layoutHandler instanceof AgoraVideoChatView) {
            ((AgoraVideoChatView) layoutHandler).onRemoteCameraState(state, video);
        }
    }

    // 展示幸运礼物中奖消息
    protected void showGiftWinMessage(String sender, String nickname, int num, String giftName, int winMoney, String avatarUrl, String giftId) {
        List<RichMessage> richMessageList = new ArrayList<>();
        RichMessage first = new RichMessage();
        first.setType("text");
        first.setContent(nickname);
        first.setColor("#f2ff1f");

        RichMessage second = new RichMessage();
        second.setType("text");
        second.setContent(String.format(LoveClubUtils.getString3(R.string.gift_send_content), num, giftName));
        second.setColor("#ffffff");

        RichMessage third = new RichMessage();
        third.setType("text");
        third.setContent(String.format(LoveClubUtils.getString3(R.string.gift_win_content), LoveClubUtils.formatCount(winMoney)));
        third.setColor("#19ffc1");

        richMessageList.add(first);
        richMessageList.add(second);
        richMessageList.add(third);
        GiftWinInfo giftWinInfo = new GiftWinInfo(1, giftId + "", "", ApiUrls.getGiftUrl(!TextUtils.isEmpty(giftId) ? Integer.valueOf(giftId) : 0), avatarUrl, System.currentTimeMillis(), sender, richMessageList);
        giftWinPanel.addGift(giftWinInfo);
    }

    public void registerStateListener(ChatStateListener listener) {

    }

    public void setMatchingCustomView(View view) {
        if (layoutHandler instanceof AgoraVideoChatView) {
            ((AgoraVideoChatView) layoutHandler).setSmallView(view);
        }
    }

    public void setMatchingLayoutMode(int matchingLayoutMode) {
        if (layoutHandler instanceof AgoraVideoChatView) {
            ((AgoraVideoChatView) layoutHandler).renderRemoteVideo(matchingLayoutMode);
        }
    }

    /**
     * The tip window is 60 s by default, or 10 s when the hangup message contains "10秒". Elapsed
     * time is measured from the manager's call start. For example, with a 60 s window and 15000 ms
     * already elapsed, the timer runs 1000*61-15000 = 46000 ms. If the window has already passed,
     * the tip is simply hidden.
     */
    protected void showCallTimeTip() {
        // 通话开始后在限定秒数内展示提示
        String tips = AgoraAVChatManager.getInstance().getHangupMessage();
        if (TextUtils.isEmpty(tips)) {
            callTimeTips.setVisibility(View.GONE);
        } else {
            int seconds = 60;
            if (tips.contains("10秒")) {
                seconds = 10;
            }
            long elapse = System.currentTimeMillis() - AgoraAVChatManager.getInstance().getCallStartTime();
            if (elapse >= seconds * 1000) {
                callTimeTips.setVisibility(View.GONE);
            } else {
                // Replacing any running timer keeps a repeated onCallStateChange from leaving two
                // timers hiding the same view.
                if (tipsTimer != null) {
                    tipsTimer.cancel();
                    tipsTimer = null;
                }
                callTimeTips.setVisibility(View.VISIBLE);
                callTimeTips.setText(tips);
                tipsTimer = new CountDownTimer(1000 * (seconds + 1) - elapse, 1000) {//最后一秒消失
                    @Override
                    public void onTick(long l) {
                        // The timer runs one second past the window, so this hides the tip on the
                        // tick where less than a second remains. onFinish hides it again in case
                        // that tick is skipped.
                        if (l / 1000 == 0) {
                            callTimeTips.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        callTimeTips.setVisibility(View.GONE);
                    }
                };
                tipsTimer.start();
            }
        }
    }

    /**
     * For the first 30 s after call start, seqingTips is shown and video is disabled through
     * chatUI. After that, video is re-enabled. For example, at 12000 ms elapsed the timer runs
     * 31000-12000 = 19000 ms. Both the sub-second tick and onFinish restore video.
     */
    protected void showSeqingTip() {
        long elapse = System.currentTimeMillis() - AgoraAVChatManager.getInstance().getCallStartTime();
        if (elapse >= 30000) {
            seqingTips.setVisibility(View.GONE);
            chatUI.setVideoEnabled(true);
        } else {
            if (seqingTimer != null) {
                seqingTimer.cancel();
                seqingTimer = null;
            }
            seqingTips.setVisibility(View.VISIBLE);
            chatUI.setVideoEnabled(false);
            seqingTimer = new CountDownTimer(31000 - elapse, 1000) {//最后一秒消失
                @Override
                public void onTick(long l) {
                    if (l / 1000 == 0) {
                        seqingTips.setVisibility(View.GONE);
                        chatUI.setVideoEnabled(true);
                    }
                }

                @Override
                public void onFinish() {
                    seqingTips.setVisibility(View.GONE);
                    chatUI.setVideoEnabled(true);
                }
            };
            seqingTimer.start();
        }
    }

    /**
     * Every gift adds a top banner and, when bigGiftPanel exists, plays its animation. A positive
     * winCoinCount is shown as a win-coins effect if the sender id equals the logged-in uid, and
     * as a gift-win banner otherwise. giftId must be numeric, since Integer.valueOf parses it for
     * the animation.
     */
    public void onGiftReceived(String sender, String senderAvatarUrl, String receiver, String senderNickname, String giftId, String giftName, int giftNum, int winCoinCount, int price, String experience,int type,int lev) {
        // 显示顶部提示条
        GiftMessage giftMessage = new GiftMessage(giftId, String.format(LoveClubUtils.getString3(R.string.gift_send_content2), giftNum, giftName), giftNum, 0, ApiUrls.getGiftIconUrl(giftId),sender, senderNickname, senderAvatarUrl, System.currentTimeMillis());
        giftPanel.addMessage(giftMessage);
        if (winCoinCount>0) {
            if (sender.equals(String.valueOf(UserLoginInfo.getInstance().getUid()))) {
                if (bigGiftPanel != null) {
                    bigGiftPanel.showWinCoins(giftName, giftNum, winCoinCount);
                }
            } else {
                showGiftWinMessage(sender, senderNickname, giftNum, giftName, winCoinCount, avatarUrl, giftId);
            }
        }
        if (bigGiftPanel != null) {
            bigGiftPanel.playGiftAnimation(Integer.valueOf(giftId), price, giftNum, senderAvatarUrl, receiver, experience, type, 0,lev);
        }
    }

    /**
     * Acts only when both nickname and avatarUrl are non-empty. It loads the avatar centre-cropped
     * with a blur radius of 25 as the full-screen cover, showing room_loading while loading or on
     * error. It then passes the caller info to the layout holder and the top bar before showing
     * interests.
     */
    protected void showUserInfo() {
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(avatarUrl)) {

            RequestBuilder<Drawable> thumbnailRequest = Glide.with(AppContext.getContext()).load(avatarUrl);

            RequestOptions options = new RequestOptions()
                    .error(R.drawable.room_loading)
                    .placeholder(R.drawable.room_loading)
                    .centerCrop()
                    .dontAnimate()
                    .transform(new jp.wasabeef.glide.transformations.BlurTransformation(25));
            thumbnailRequest.apply(options);
            thumbnailRequest.into(coverImage);

            layoutHandler.showCallerInfo(nickname, avatarUrl);
            callInfoBar.bindCallerInfo(nickname, avatarUrl, followCount);
            showInterests();
        }
    }

    /**
     * The container is shown only when the peer has a non-empty chat_prefer. A peer with sex 2
     * gets the other_interests label and the female icon, and any other value gets my_interests
     * and the male icon. Interests are joined with "/", so ["music","travel"] becomes
     * "music/travel". The interest line is left unchanged when the list is null.
     */
    void showInterests() {
        if (userTipsData != null && userTipsData.getUserinfo() != null && !TextUtils.isEmpty(userTipsData.getUserinfo().getChat_prefer())) {
            tipsContainer.setVisibility(View.VISIBLE);
            if (userTipsData.getUserinfo() != null && userTipsData.getUserinfo().getSex() == 2) {
                String label = context.getString(R.string.other_interests);
                defaultAvatarImage.setImageResource(R.drawable.icon_video_tips_female);
                if (userTipsData.getUserinfo().getInterests() != null) {
                    interestText.setText(okhttp3.internal.Util.format(label, StringUtils.join(userTipsData.getUserinfo().getInterests(), "/")));
                }
            } else {
                String label = context.getString(R.string.my_interests);
                defaultAvatarImage.setImageResource(R.drawable.icon_video_tips_male);
                if (userTipsData.getUserinfo().getInterests() != null) {
                    interestText.setText(okhttp3.internal.Util.format(label, StringUtils.join(userTipsData.getUserinfo().getInterests(), "/")));
                }
            }
            chatStatusText.setText("" + userTipsData.getUserinfo().getChat_prefer());
        } else {
            tipsContainer.setVisibility(View.GONE);
        }
    }


    public void resetMatchingLayout() {
        if (layoutHandler instanceof AgoraVideoChatView) {
            ((AgoraVideoChatView) layoutHandler).captureSnapshot();
        }
    }

    /**
     * Toggles tipsText, not the button itself. The matching UI returns early and never shows it.
     */
    void setHangupVisible(boolean visible) {
        if (chatUI.getUiType() == IAgoraAVChatUI.AgoChatUIType.MATCHING) { // 随机匹配界面
            return;
        }
        tipsText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
