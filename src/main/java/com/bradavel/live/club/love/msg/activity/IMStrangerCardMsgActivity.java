/*
 * A full-width panel pinned to the bottom of the screen, used to send one text message, gift or
 * call request to the user whose id and nickname arrive as intent extras. onCreate builds the NIM
 * Container and InputPanel, then loadEnergyQMDBean asks the server for data about that receiver.
 * Until that data arrives, energyQMDBean stays null, and sendMessage, sendGiftMessage and
 * startAudioVideoCall refuse with a toast. Text goes either straight to the NIM message service or
 * first through a server check in RechargeHelper, while gifts go through an optional confirmation
 * dialog and then a server request. Each successful path ends in sendMsgSuccess, which sets
 * RESULT_OK and closes the panel.
 */
package com.bradavel.live.club.love.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.ImCheckResponse;
import com.bradavel.keep.bean.http.RechargeSuccessResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.base.ui.view.dialog.DialogFactory;
import com.mt.http.iface.LoadingDialog;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.msg.constant.ClubMsgTypeEnum;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.room.view.gift.GiftTipsDialog;
import com.bradavel.live.club.love.room.view.gift.GiftTipsManager;
import com.bradavel.live.club.love.util.ErrorMessages;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.bean.EnergyQMDResponse;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.net.response.BaseResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面
 */
public class IMStrangerCardMsgActivity extends BaseActivity implements ModuleProxy {

    private InputPanel inputPanel;
    private Container container;
    private String receiverId;
    private String nickname;
    /**
     * Null until loadEnergyQMDBean gets result 1 with non-null data; every send path checks it
     * first, so it works as the gate for the whole panel.
     */
    private EnergyQMDBean energyQMDBean;
    private SessionCustomization customization;
    /**
     * Shared by sendMessage and sendIMMessage, which each install their own listener before
     * calling the helper, so the listener in effect is whichever was set last.
     */
    private RechargeHelper rechargeHelper;

    private void loadEnergyQMDBean() {
        // Skips the request for an empty receiver or for the user's own uid, compared as a string
        // (uid 123 matches "123"); energyQMDBean then stays null and every send is refused.
        if (TextUtils.isEmpty(receiverId) || receiverId.equals("" + UserLoginInfo.getInstance().getUid())) {
            return;
        }
        Map<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put(ParamKeys.RECEIVER_UID, receiverId);
        // Only success is handled, so a failed request or a result other than 1 also leaves
        // energyQMDBean null.
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.ENERGY_QMD_PATH), new RequestParams(headers), new JsonResponseHandler(EnergyQMDResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    EnergyQMDResponse energyQMDResponse = (EnergyQMDResponse) baseResponse;
                    if (energyQMDResponse.getData() != null) {
                        energyQMDBean = energyQMDResponse.getData();
                        // Keeps the panel's sweet gifts in step with the level just loaded.
                        inputPanel.updateSweetGifts(energyQMDBean.getSweetLevel());
                    }
                }
            }
        });
    }

    private void sendGift(final String giftId, final int giftNum, int giftPrice, final String giftName, final boolean isFromBag) {
        Map<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put(ParamKeys.TARGET_UID, receiverId);
        headers.put("giftId", giftId);
        headers.put("giftNum", giftNum + "");
        // Marks the gift as taken from the backpack; the same flag later decides whether the
        // backpack count is updated.
        if (isFromBag) {
            headers.put("from", "bag");
        }
        final LoadingDialog loadingDialog = DialogFactory.showLoadingDialog(this, "正在发送中", false);
        ApiClient.sendRequest(loadingDialog, ApiUrls.getUrl(ApiUrls.SEND_GIFT_PATH), new RequestParams(headers), new JsonResponseHandler(IMSendGiftNewResponse.class) {

            @Override
            public void onFailure(Throwable error) {
                DialogFactory.dismiss(loadingDialog);
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                DialogFactory.dismiss(loadingDialog);
                // Result 1 is success and -5 opens the pay dialog; any other result only dismisses
                // the loading dialog.
                if (baseResponse.getResult() == 1) {
                    StatisticsUtil.record(2);
                    IMSendGiftNewResponse imSendGiftNewResponse = (IMSendGiftNewResponse) baseResponse;
                    // This check runs after the server accepted the gift, so when the bean is
                    // missing the toast is shown and the panel stays open without sendMsgSuccess.
                    if (energyQMDBean == null) {
                        LoveClubUtils.showToastText(ErrorMessages.getMessage(4));
                        return;
                    } else if (isFromBag) {
                        // For a backpack gift with isim equal to 1, a video call starts instead;
                        // startAudioVideoCall then closes the panel through sendMsgSuccess(false),
                        // so no "sent" toast appears.
                        if (imSendGiftNewResponse.getData().getIsim() == 1) {
                            startAudioVideoCall(AgoraAVChatType.VIDEO);
                            return;
                        }
                        if (inputPanel != null) {
                            // Updates the backpack entry from the returned id and count.
                            inputPanel.updateBackpack(imSendGiftNewResponse.getData().getId(), imSendGiftNewResponse.getData().get_num());
                        }
                    }
                    updateEnergyQMDBeanCoin(imSendGiftNewResponse.getData().get_mycoin());
                    // Shows the "sent" toast, returns RESULT_OK and closes the panel.
                    sendMsgSuccess(true);
                } else if (baseResponse.getResult() == -5) {
                    Navigator.openPayDialog();
                }
            }
        });
    }

    @Override
    protected boolean isPortrait() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The layout is set on the window itself. Full width, content height and bottom
            // gravity make it a sheet along the bottom edge, and a touch outside it closes the
            // activity.
            window.setContentView(R.layout.im_stranger_card_msg_layout);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            setFinishOnTouchOutside(true);
            findViewById(R.id.finish_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            rechargeHelper = new RechargeHelper();
            // Read after the layout is set; a missing extra leaves receiverId null, and
            // loadEnergyQMDBean then returns early.
            receiverId = getIntent().getStringExtra("receiverId");
            nickname = getIntent().getStringExtra("nickname");

            // Must be set before getCustomActions runs when the InputPanel is built below.
            customization = ChatSessionHelper.getCustomization();
            container = new Container(this, receiverId, SessionTypeEnum.P2P, this);

            final View rootView = findViewById(R.id.im_stranger_card_msg_layout);
            View editTextMessage = rootView.findViewById(R.id.editTextMessage);
            editTextMessage.setBackground(null);
            View messageActivityBottomLayout = rootView.findViewById(R.id.messageActivityBottomLayout);
            messageActivityBottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            inputPanel = new InputPanel(container, rootView, getCustomActions(), this);
            inputPanel.setCustomization(null);
            // Called only after inputPanel exists, because its success callback calls
            // inputPanel.updateSweetGifts.
            loadEnergyQMDBean();
            inputPanel.switchToTextLayout(true);
        }

    }

    @Override
    public void onBackPressed() {
        // Routes back presses through finish so the slide-out animation also runs here.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The back button, the finish_view tap and sendMsgSuccess all reach this override, so each
        // gets the slide-to-bottom transition.
        ActivityTransition.slideOutToBottom(IMStrangerCardMsgActivity.this);
    }

    @Override
    protected void onDestroy() {
        if (inputPanel != null) {
            // Hides the soft keyboard before teardown.
            inputPanel.hideInputKeyBord();
        }
        super.onDestroy();
    }

    // 操作面板集合
    protected List<BaseAction> getCustomActions() {
        // Returns a new list, empty when there is no customization or it has no actions.
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the input panel after the base class handles it.
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public EnergyQMDBean getIMEnergyQMDBean() {
        return energyQMDBean;
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks are disabled while the input panel is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public void sendGiftMessage(final String giftId, final int giftNum, final int giftPrice, final String giftName, final boolean isFromBag) {
        if (energyQMDBean == null) {
            LoveClubUtils.showToastText(ErrorMessages.getMessage(4));
            return;
        }

        // The tips state depends on the total cost, giftNum times giftPrice; for example, 3 gifts
        // at 200 give 600.
        final GiftTipsManager.GiftTipsState tipsState = GiftTipsManager.getTipsState(this, true, giftNum * giftPrice);
        // For a big gift, sending waits for the dialog's OK. Choosing "no tip" saves the tips flag
        // before the gift is sent.
        if (tipsState.getBigGift()) {
            final IMStrangerCardMsgActivity activity = this;
            GiftTipsDialog giftTipsDialog = new GiftTipsDialog(this, tipsState.getTipsEnabled(), giftName, giftNum, new GiftTipsDialog.OnGiftOkClickListener() {
                @Override
                public void GiftOkClick(boolean isNoTip) {
                    if (isNoTip) {
                        GiftTipsManager.saveTipsFlag((Context) activity, true);
                    }
                    sendGift(giftId, giftNum, giftPrice, giftName, isFromBag);
                }
            });
            giftTipsDialog.show();
            return;
        }
        sendGift(giftId, giftNum, giftPrice, giftName, isFromBag);
    }

    @Override
    public boolean sendMessage(final IMMessage message, File file) {
        if (energyQMDBean == null) {
            LoveClubUtils.showToastText(ErrorMessages.getMessage(4));
            return false;
        }
        // Any one of these sends the message through the server check first. Coin 1500, sweet
        // level 2 and privateMsg 1 go straight to sending, while coin 800 with the same other
        // values goes through the check.
        if (energyQMDBean.getCoin() < 1000 || energyQMDBean.getSweetLevel() < 1 || energyQMDBean.getPrivateMsg() != 1) {
            LoadingDialog loadingDialog = DialogFactory.showLoadingDialog(this, "正在发送中", true);
            // The listener is installed before imCheck so it is in place when the helper reports
            // back.
            rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                @Override
                public void result(final BaseResponse baseResponse) {
                    // A null response is treated as a network failure: the typed text is cleared
                    // and a toast is shown.
                    if (baseResponse == null) {
                        inputPanel.clearInputText();
                        LoveClubUtils.showToastText("您的网络不稳定哟");
                        return;
                    }
                    if (baseResponse.getResult() == 1) {
                        ImCheckResponse imCheckResponse = (ImCheckResponse) baseResponse;
                        // The cached coin changes only for data present and not negative.
                        if (imCheckResponse.getData() != null && imCheckResponse.getData().get_mycoin() >= 0) {
                            energyQMDBean.setCoin(imCheckResponse.getData().get_mycoin());
                        }
                        disablePushAndRoaming(message);
                        sendIMMessage(message);
                    } else if (baseResponse.getResult() == -5) {
                        Navigator.openPayDialog();
                    } else if (baseResponse.getResult() == 20) {
                        final DefaultDialog defaultDialog = new DefaultDialog(IMStrangerCardMsgActivity.this);
                        defaultDialog.setMessage("为保护账户安全，你需完成芝麻认证/实名认证/视频认证中的任意一项后，才可发送消息。");
                        defaultDialog.setPositiveButton("去认证", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                defaultDialog.dismiss();
                            }
                        });
                        defaultDialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                defaultDialog.dismiss();
                            }
                        });
                        defaultDialog.show();
                    } else if (baseResponse.getResult() == -10013) {
                        // Result -10013 shows the server's own message in a dialog with a single
                        // button.
                        final DefaultDialog defaultDialog = new DefaultDialog(IMStrangerCardMsgActivity.this);
                        defaultDialog.setMessage(baseResponse.getMsg());
                        defaultDialog.setPositiveButton(LoveClubUtils.getResString(R.string.iknow), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                defaultDialog.dismiss();
                            }
                        });
                        defaultDialog.show();
                    } else {
                        LoveClubUtils.showToastText(baseResponse.getMsg());
                    }
                }
            });
            rechargeHelper.imCheck(loadingDialog, receiverId, null, message, null);
            // Returns true as soon as the check is started; the actual send happens later inside
            // the listener.
            return true;
        }

        disablePushAndRoaming(message);
        sendIMMessage(message);
        return true;
    }

    public void disablePushAndRoaming(IMMessage message) {
        // Turns push and roaming off for each message sent from this panel.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        config.enableRoaming = false;
        message.setConfig(config);
    }

    public void sendIMMessage(final IMMessage message) {
        // The input is cleared before the send, whatever its outcome.
        inputPanel.clearInputText();

        // Callers have already checked energyQMDBean, so it is non-null here.
        MessageContentHelper.addBubble(energyQMDBean, message);
        // The false argument marks this as a first send rather than a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // After NIM accepts the message, a new listener replaces the one set in
                // sendMessage, and the message is reported through sendMessageKF with a category
                // taken from its club message type and its uuid.
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(BaseResponse baseResponse) {
                        if (baseResponse == null) {
                            LoveClubUtils.showToastText(getString(R.string.fail_to_net));
                            return;
                        }
                        if (energyQMDBean == null) {
                            LoveClubUtils.showToastText(ErrorMessages.getMessage(4));
                            return;
                        }
                        // The coin is updated whenever data is present, even when the result is
                        // not 1; in that case the server message is also shown.
                        RechargeSuccessResponse chargeSuccessResponse = (RechargeSuccessResponse) baseResponse;
                        if (chargeSuccessResponse.getData() == null) {
                            return;
                        }
                        updateEnergyQMDBeanCoin(chargeSuccessResponse.getData().get_mycoin());
                        if (baseResponse.getResult() != 1) {
                            LoveClubUtils.showToastText(baseResponse.getMsg());
                        }
                    }
                });
                rechargeHelper.sendMessageKF(receiverId, rechargeHelper.getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(message).getValue()), message.getUuid(), message, null);
                // Closes the panel right away, without waiting for the report to answer.
                sendMsgSuccess(true);
            }

            @Override
            public void onException(Throwable exception) {
                LoveClubUtils.showToastText("您的网络不稳定哟");
            }

            @Override
            public void onFailed(int code) {
                // Code 7101 means the receiver has blocked this user; any other code gets the
                // network toast.
                if (code == 7101) {
                    LoveClubUtils.showToastText("你已被对方拉黑, 不能聊天");
                } else {
                    LoveClubUtils.showToastText("您的网络不稳定哟");
                }
            }
        });
    }

    @Override
    public void updateEnergyQMDBeanCoin(int coin) {

    }

    @Override
    public void sendMsgSuccess(boolean showToast) {
        if (showToast) {
            LoveClubUtils.showToastText("已发送");
        }
        // An empty intent with RESULT_OK lets the caller know that something was sent.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void startAudioVideoCall(AgoraAVChatType agoraAVChatType) {
        if (energyQMDBean == null) {
            LoveClubUtils.showToastText(ErrorMessages.getMessage(4));
            return;
        }
        // Starts the call session for the same receiver and nickname, then closes the panel
        // without the "sent" toast.
        ChatSessionHelper.startChattingWithType(this, receiverId, null, nickname, agoraAVChatType);
        sendMsgSuccess(false);
    }

    @Override
    public void coinOrBeanTips(int coin, int bean) {

    }

    @Override
    public void setAudioPlayMode() {

    }
}
