/*
 * Runs the screen side of an Agora audio or video call through the AgoraAVChatManager singleton
 * and an AgoraAVChatView presenter built on the subclass's root view. startAVChat first asks for
 * microphone permission, plus camera permission for video calls. It then creates the presenter,
 * sets the call state from the manager's getHangupReason value, and subscribes to incoming IM
 * messages; release reverses the presenter and the subscription, so the two calls come in pairs.
 * Sending a gift can pass through a confirmation dialog, then an HTTP request whose reply updates
 * the coin balance and backpack shown in the gift dialog. System tips about the current peer can
 * end the call and offer payment, and gift messages in the peer's session are passed to the
 * presenter for display.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.agora.avchat.IAgoraAVChatUI;
import com.bradavel.live.club.love.agora.avchat.beauty.MTSurfaceView;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatFromType;
import com.bradavel.live.club.love.agora.avchat.helper.AVChatLauncher;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatState;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatStateAdapter;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.msg.CallRejectManager;
import com.bradavel.live.club.love.msg.constant.ClubMsgTypeEnum;
import com.bradavel.live.club.love.msg.session.extension.GiftAttachment;
import com.bradavel.live.club.love.msg.session.extension.SystemTipsAttachment;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.TimeRangeUtil;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.room.view.gift.GiftTipsDialog;
import com.bradavel.live.club.love.room.view.gift.GiftTipsManager;
import com.mt.http.net.JsonResponseHandler;
import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.popuwindow.GiftDialog;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.elretec.agora.beauty.view.RoomBeautyPopupWindow2;

import java.util.List;
import java.util.Map;

/**
 * 通话界面基类
 */

public abstract class AgoraAVChatBaseView implements GiftDialog.GiftItemClickListener, IAgoraAVChatUI {
    /**
     * Created lazily by the first showGiftDialog call and reused after that; while it is null,
     * coin and backpack updates skip it.
     */
    private GiftDialog giftDialog;
    /**
     * Created lazily on the main thread by showBeautyWindow and reused for every later show.
     */
    private RoomBeautyPopupWindow2 beautyWindow;

    /**
     * Null until startAVChat builds it; it is assigned before dispatchCallState and before
     * messageObserver is registered, and both of those use it.
     */
    protected AgoraAVChatView chatPresenter;

    /**
     * Chooses a path from getHangupReason: 0 prepares an incoming call, 1 starts an outgoing call,
     * and 3 reattaches to a connected call; any other value does nothing. In cases 0 and 1,
     * isAudioCall selects the audio or video state, and the manager is given that state before the
     * presenter is told of it.
     */
    private void dispatchCallState() {
        int hangupReason = AgoraAVChatManager.getInstance().getHangupReason();
        switch (hangupReason) {
            case 0://呼入
                AgoraAVChatManager.getInstance().prepareCall(getCallInfo());

                if (AgoraAVChatManager.getInstance().isAudioCall()) {
                    // The event value is the logged-in user's sex number turned into a string by
                    // concatenation; for example, 1 becomes "1".
                    StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_INCOMING_AUDIO, "" + UserLoginInfo.getInstance().getSex());
                    AgoraAVChatManager.getInstance().setCallState(AgoraAVChatState.INCOMING_AUDIO_CALLING);
                    chatPresenter.onCallStateChange(AgoraAVChatState.INCOMING_AUDIO_CALLING);
                } else {
                    StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_INCOMING_VIDEO, "" + UserLoginInfo.getInstance().getSex());
                    AgoraAVChatManager.getInstance().setCallState(AgoraAVChatState.INCOMING_VIDEO_CALLING);
                    chatPresenter.onCallStateChange(AgoraAVChatState.INCOMING_VIDEO_CALLING);
                }
                // 夜间免打扰设置与时段的判断，当前无后续处理
                if (AVChatLauncher.parseChatFrom(AgoraAVChatManager.getInstance().getCallTag()) == AVChatFromType.Mission
                        && AVChatLauncher.parseChatFrom(AgoraAVChatManager.getInstance().getCallTag()) == AVChatFromType.MissionMatch
                        || !((Boolean) UserLoginInfo.getInstance().getSpUtils().get("setting_imdnd_night", Boolean.FALSE))
                        || TimeRangeUtil.isInTimeRange("21:00:00", "24:00:00")
                        || TimeRangeUtil.isInTimeRange("00:00:00", "08:00:00")) {
                }
                break;
            case 1://呼出
                // Outgoing order: startCall, then register getCallInfo as the callback view, then
                // startRtcSession, so the callback target is already in place when the session
                // starts.
                AgoraAVChatManager.getInstance().startCall(getCallInfo());

                AgoraAVChatManager.getInstance().setCallbackView(getCallInfo());
                AgoraAVChatManager.getInstance().startRtcSession();
                //重置拒单次数记录
                CallRejectManager.getInstance().resetRejectRecord(AgoraAVChatManager.getInstance().getCallType());
                if (AgoraAVChatManager.getInstance().isAudioCall()) {
                    StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_OUTGOING_AUDIO, "" + UserLoginInfo.getInstance().getSex());
                    AgoraAVChatManager.getInstance().setCallState(AgoraAVChatState.OUTGOING_AUDIO_CALLING);
                    chatPresenter.onCallStateChange(AgoraAVChatState.OUTGOING_AUDIO_CALLING);
                } else {
                    StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_OUTGOING_VIDEO, "" + UserLoginInfo.getInstance().getSex());
                    AgoraAVChatManager.getInstance().setCallState(AgoraAVChatState.OUTGOING_VIDEO_CALLING);
                    chatPresenter.onCallStateChange(AgoraAVChatState.OUTGOING_VIDEO_CALLING);
                }

                AVChatLauncher.parseChatFrom(AgoraAVChatManager.getInstance().getCallTag());
                AVChatFromType fromType = AVChatFromType.Mission;
                break;
            case 3://接通
                // The call already exists here, so the only steps are to point the callback view
                // at this screen and to pass the presenter the manager's current state rather than
                // a fixed one.
                AgoraAVChatManager.getInstance().setCallbackView(getCallInfo());
                chatPresenter.onCallStateChange(AgoraAVChatManager.getInstance().getCallState());

                if (AgoraAVChatManager.getInstance().isVideoCall()) {
                    // Reuses the manager's remote view when it is present and valid; otherwise a
                    // new local preview from AgoraManager is shown. Both results are cast to
                    // MTSurfaceView.
                    MTSurfaceView mtSurfaceView = ((MTSurfaceView) AgoraAVChatManager.getInstance().getRemoteView());
                    if (mtSurfaceView == null || !mtSurfaceView.isValid())
                        mtSurfaceView = ((MTSurfaceView) AgoraManager.createLocalPreview());
                    chatPresenter.setMatchingCustomView(mtSurfaceView);
                    // The peer id is a String parsed with Integer.valueOf, so a null or
                    // non-numeric id throws at this point.
                    chatPresenter.setMatchingLayoutMode(Integer.valueOf(AgoraAVChatManager.getInstance().getPeerId()));
                }
                break;
        }
    }

    /**
     * The code after the permission blocks does not wait for the permission callbacks. It runs as
     * soon as checkPermission returns: it builds the presenter, dispatches the state, then
     * subscribes to messages.
     */
    public void startAVChat() {
        StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_START, "" + AgoraAVChatManager.getInstance().getCallType());
        // Video calls request camera and microphone with request code 100; every other call type
        // requests only the microphone, with code 200.
        if (AgoraAVChatManager.getInstance().getCallType() == AgoraAVChatType.VIDEO.getValue()) {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> permissionDenied) {
                    StatisticsUtil.onEvent(AppConstants2.AV_CHAT_VIDEO_PERMISSION_GRANTED);
                }

                @Override
                public void onFailed(int requestCode, List<String> permissionDenied) {
                    // The event values trace the denial path: "1" when the handler starts, "2"
                    // when the cancel listener runs, and "3" when anything in this block throws.
                    try {
                        StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_VIDEO_PERMISSION_FAILED, "1");
                        com.yanzhenjie.permission.m callDialog = com.yanzhenjie.permission.a
                                .b(getActivity());
                        callDialog.c(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_VIDEO_PERMISSION_FAILED, "2");
                                StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_HANGUP_REASON, "video_permission_deny");
                                // Pressing cancel ends the call and records video_permission_deny
                                // as the hang-up reason.
                                AgoraAVChatManager.getInstance().hangUp(true);
                            }
                        });
                        callDialog.f();
                    } catch (Exception exception) {
                        StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_VIDEO_PERMISSION_FAILED, "3");
                        LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                        StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_HANGUP_REASON, "video_permission_exception");
                        AgoraAVChatManager.getInstance().hangUp(true);
                    }

                }
            }).checkPermission(getActivity(), 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
                @Override
                public void onSucceed(int requestCode, List<String> permissionDenied) {
                    StatisticsUtil.onEvent(AppConstants2.AV_CHAT_AUDIO_PERMISSION_GRANTED);
                }

                @Override
                public void onFailed(int requestCode, List<String> permissionDenied) {
                    // Same flow as the video branch, with the audio event names and the
                    // audio_permission_deny and audio_permission_exception reasons.
                    try {
                        StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_AUDIO_PERMISSION_FAILED, "1");
                        com.yanzhenjie.permission.m callDialog = com.yanzhenjie.permission.a
                                .b(getActivity());
                        callDialog.c(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_AUDIO_PERMISSION_FAILED, "2");
                                StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_HANGUP_REASON, "audio_permission_deny");
                                AgoraAVChatManager.getInstance().hangUp(true);
                            }
                        });
                        callDialog.f();
                    } catch (Exception exception) {
                        StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_AUDIO_PERMISSION_FAILED, "3");
                        LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                        StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_HANGUP_REASON, "audio_permission_exception");
                        AgoraAVChatManager.getInstance().hangUp(true);
                    }
                }
            }).checkPermission(getActivity(), 200, Manifest.permission.RECORD_AUDIO);
        }

        // getRootView must already return the call layout at this point, because the presenter is
        // built on it.
        chatPresenter = new AgoraAVChatView(this, getRootView());
        chatPresenter.registerStateListener(new AgoraAVChatView.ChatStateListener() {
        });

        // Must come after the presenter is created, because every case in dispatchCallState calls
        // chatPresenter.
        dispatchCallState();

        // Subscribes the messageObserver field; release unsubscribes that same instance with
        // false, so the field must not be reassigned between the two calls.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    public AgoraAVChatView getChatPresenter() {
        return chatPresenter;
    }

    /**
     * Gives the presenter its root, supplies the context checks and the popup's activity, and
     * holds the R.id.agora_chat_video_beauty anchor that showBeautyWindow uses.
     */
    protected abstract View getRootView();

    /**
     * Read again on each use by prepareCall, startCall and setCallbackView in dispatchCallState.
     */
    protected abstract AgoraAVChatStateAdapter getCallInfo();

    /**
     * Errors from the presenter's release are caught and printed, so the message unsubscription
     * below still runs.
     */
    public void release() {
        try {
            if (chatPresenter != null)
                chatPresenter.release();
        } catch (Exception e) {
            e.printStackTrace();
        }


        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    /**
     * Posts to the main thread and returns early if the root view's context fails
     * ImageLoader.isContextValid. The popup creation casts that context to Activity.
     */
    public void showBeautyWindow() {
        StatisticsUtil.onEvent(AppConstants2.AV_CHAT_BEAUTY_CLICK);
        DelayRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!ImageLoader.isContextValid(getRootView().getContext())) return;

                if (null == beautyWindow)
                    beautyWindow = AgoraManager.createBeautyPopup(((Activity) getRootView().getContext()));

                beautyWindow.showAtLocation((View) getRootView().findViewById(R.id.agora_chat_video_beauty), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * The dialog is given this class as its listener when it is first built, so item clicks reach
     * sendGift here.
     */
    public void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog(getActivity(), false);
            giftDialog.setListener(this);
        }
        giftDialog.show();
    }

    public void updateCoinBalance(int coinBalance) {
        AgoraAVChatManager.getInstance().onVolumeChanged(coinBalance);
        // The balance is passed on only while the dialog exists and is showing; no copy is kept
        // here, so a dialog opened later does not get this value from this method.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.updateCoin(coinBalance);
        }

    }

    @Override
    public void sendAVChatVideo() {
        // Every request to send a video in the chat is refused with a toast while a call is
        // running.
        LoveClubUtils.showToastRes(R.string.not_available_during_call);
    }

    @Override
    public void sendGift(final String giftId, final int count, int total, String giftName, final boolean fromBag) {
        // The tips state is checked with total * count; for example, total 10 and count 3 checks
        // 30. When getBigGift is true, a confirmation dialog must be accepted before the request
        // is sent.
        GiftTipsManager.GiftTipsState giftTipsState = GiftTipsManager.getTipsState(getActivity(), true, total * count);
        if (giftTipsState.getBigGift()) {
            new GiftTipsDialog(getActivity(), giftTipsState.getTipsEnabled(), giftName, count, new GiftTipsDialog.OnGiftOkClickListener() {
                @Override
                public void GiftOkClick(boolean isCheck) {
                    // If the box is ticked, the tips flag is saved before the request, and the
                    // gift is sent whether or not the box is ticked.
                    if (isCheck) {
                        GiftTipsManager.saveTipsFlag(AppContext.getContext(), true);
                    }
                    requestSendGift(giftId, count, fromBag);
                }
            }).show();
        } else {
            requestSendGift(giftId, count, fromBag);
        }
    }

    /**
     * Adds the peer id, gift id and count to the auth header map, and adds from=bag only for
     * backpack gifts. In the reply, result 1 with data updates the coin balance and backpack, -5
     * opens the pay dialog, any other result shows the server message, and a network failure shows
     * a generic toast.
     */
    private void requestSendGift(String giftId, final int giftNum, final boolean fromBag) {
        Map<String, String> map = LoveClubUtils.buildAuthHeaders();
        map.put(ParamKeys.PEER_ID, AgoraAVChatManager.getInstance().getPeerId());
        map.put("giftId", giftId);
        map.put("giftNum", "" + giftNum);
        if (fromBag) map.put("from", "bag");
        String url = ApiUrls.getUrl(ApiUrls.SEND_GIFT);
        RequestParams requestParams = new RequestParams(map);
        ApiClient.sendRequestWithoutInterceptor(url, requestParams, new JsonResponseHandler(IMSendGiftNewResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    IMSendGiftNewResponse imSendGiftNewResponse = (IMSendGiftNewResponse) baseResponse;
                    if (imSendGiftNewResponse.getData() != null) {
                        StatisticsUtil.onGiftSent(1);
                        // The returned coin count is used only when it is 0 or more; a negative
                        // value leaves the shown balance as it is.
                        int coin = imSendGiftNewResponse.getData().get_mycoin();
                        if (coin > -1) {
                            updateCoinBalance(coin);
                        }
                        // The backpack entry is refreshed only for gifts sent from the bag, and
                        // only if the dialog has been created, using the id and remaining count
                        // from the reply.
                        if (fromBag && giftDialog != null) {
                            giftDialog.updateBackpack(imSendGiftNewResponse.getData().getId(), imSendGiftNewResponse.getData().get_num());
                        }
                    }
                } else if (baseResponse.getResult() == -5) {
                    Navigator.openPayDialog();
                } else {
                    LoveClubUtils.showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoveClubUtils.showToast(LoveClubUtils.getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Initialised with the instance, so it exists before startAVChat registers it. Each message in
     * a batch is handled in its own Runnable on the main thread, and a null or empty batch is
     * ignored.
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages != null && !imMessages.isEmpty()) {
                for (IMMessage message : imMessages) {
                    DelayRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // System tips are handled only when their tuid, as a string, equals
                            // the manager's current peer id; a null peer id skips them.
                            if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_system_tips) {
                                SystemTipsAttachment attachment = (SystemTipsAttachment) message.getAttachment();
                                if (AgoraAVChatManager.getInstance().getPeerId() != null && AgoraAVChatManager.getInstance().getPeerId().equals("" + attachment.getTuid())) {
                                    // For tips type 203, the tip is acted on only if its rt_id
                                    // matches the current RTC session, so a tip for any other
                                    // session is ignored. The call ends with the reason "system",
                                    // and then either a toast or a pay prompt is shown, depending
                                    // on the user's sex value.
                                    if (attachment.getTipsType() == 203) {
                                        if (AgoraAVChatManager.getInstance().isCurrentRtcId(attachment.getRt_id())) {

                                            StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_HANGUP_REASON, "system");
                                            AgoraAVChatManager.getInstance().hangUp(true);

                                            if (UserLoginInfo.getInstance().getSex() == 2) {
                                                LoveClubUtils.showToast(attachment.getMsg());
                                            } else {
                                                // The dialog is attached to the activity before the
                                                // current one on ActivityStack, not to the current
                                                // activity.
                                                DefaultDialog dialog = new DefaultDialog(ActivityStack.getPreviousActivity(ActivityStack.getCurrentActivity()));
                                                dialog.setCanceledOnTouchOutside(true);
                                                dialog.setMessage(attachment.getMsg());
                                                dialog.setPositiveButton(LoveClubUtils.getString(R.string.pay),
                                                        view -> {
                                                            dialog.dismiss();
                                                            Navigator.openPayDialog();
                                                            StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_PAY_DIALOG_PAY, "" + UserLoginInfo.getInstance().getSex());
                                                        });
                                                dialog.setNegativeButton(LoveClubUtils.getString(R.string.cancel),
                                                        view -> {
                                                            dialog.dismiss();
                                                            StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_PAY_DIALOG_CANCEL, "" + UserLoginInfo.getInstance().getSex());
                                                        });
                                                dialog.show();
                                                StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_PAY_DIALOG_SHOW, "" + UserLoginInfo.getInstance().getSex());
                                            }
                                        }
                                    } else if (attachment.getTipsType() == 205) {
                                        StatisticsUtil.onEventWithValue(AppConstants2.AV_CHAT_HANGUP_REASON, "coin_less");

                                        DefaultDialog dialog = new DefaultDialog(ActivityStack.getPreviousActivity(ActivityStack.getCurrentActivity()));
                                        dialog.setCanceledOnTouchOutside(true);
                                        dialog.setMessage(attachment.getMsg());
                                        dialog.setPositiveButton(LoveClubUtils.getString(R.string.pay), view -> {
                                            dialog.dismiss();
                                            Navigator.openPayDialog();
                                        });
                                        dialog.setNegativeButton(LoveClubUtils.getString(R.string.cancel), view -> dialog.dismiss());
                                        dialog.show();
                                    }
                                }
                            } else if (message.getSessionId() != null && message.getSessionId().equals(AgoraAVChatManager.getInstance().getPeerId())) {
                                if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_gift
                                        || ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_dynamic_gift) {
                                    GiftAttachment attachment = (GiftAttachment) message.getAttachment();
                                    UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
                                    UserInfo userInfo2;

                                    // The second avatar always belongs to the other party. If peer
                                    // "42" sends a gift, userInfo is user 42 and userInfo2 is the
                                    // logged-in user; if the logged-in user sent it, userInfo2 is
                                    // peer 42.
                                    if (message.getFromAccount().equals("" + UserLoginInfo.getInstance().getUid())) {
                                        userInfo2 = NimUIKit.getUserInfoProvider().getUserInfo(message.getSessionId());
                                    } else {
                                        userInfo2 = NimUIKit.getUserInfoProvider().getUserInfo("" + UserLoginInfo.getInstance().getUid());
                                    }

                                    // The presenter is told only when the sender has a non-empty
                                    // avatar, the second user's info was found, and the gift id is
                                    // not null; otherwise the message is dropped without notice.
                                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar()) && userInfo2 != null && attachment.getGiftID() != null) {
                                        chatPresenter.onGiftReceived(message.getFromAccount(),
                                                userInfo.getAvatar(),
                                                userInfo2.getAvatar(),
                                                userInfo.getName(),
                                                attachment.getGiftID(),
                                                attachment.getGiftName(),
                                                attachment.getGiftNum(),
                                                attachment.getWinCoin(),
                                                attachment.getSupergift(),
                                                attachment.getSvgaurl(),
                                                attachment.getEffect(),
                                                attachment.getIs_mp4());
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    };
}
