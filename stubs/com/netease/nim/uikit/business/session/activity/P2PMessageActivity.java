// Stand-in for the IM UI kit's one-to-one chat screen (P2PMessageActivity): lists the chat's
// messages with the view holders the app registered and sends what the user types or picks, as the
// app's own chat screen (IMStrangerCardMsgActivity) works a kit chat: it offers the actions of the
// app's customization (ChatSessionHelper.getCustomization()) and the kit's gift dialog, whose gifts
// go through SEND_GIFT_PATH; each message passes the kit's checks (the chat's profile from
// ENERGY_QMD_PATH, RechargeHelper.imCheck) before it is sent and is recorded for its charge
// (sendMessageKF); too few coins open the recharge offer. NimUIKit.startChatting opens it. The truth
// game's dialog is joined here too (askTruth).
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavel.keep.bean.http.ImCheckResponse;
import com.bradavel.keep.bean.http.RechargeSuccessResponse;

import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.msg.constant.ClubMsgTypeEnum;
import com.bradavel.live.club.love.msg.dialog.TruthTipsDialog;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.room.view.gift.GiftTipsDialog;
import com.bradavel.live.club.love.room.view.gift.GiftTipsManager;
import com.bradavel.live.club.love.util.ErrorMessages;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.bean.EnergyQMDResponse;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.list.MessageListPanel;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import app.net.response.BaseResponse;

public class P2PMessageActivity extends BaseActivity implements ModuleProxy, MsgAdapter.ViewHolderEventListener {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ANCHOR = "anchor";
    public static final String EXTRA_CHAT_TYPE = "chatType";

    private String account;
    private Container container;
    private MessageListPanel messageListPanel;
    private InputPanel inputPanel;
    private EnergyQMDBean energyQMDBean;
    private final RechargeHelper rechargeHelper = new RechargeHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.nim_message_title)).setText(TextUtils.isEmpty(title) ? UserInfoHelper.getUserDisplayName(account) : title);

        container = new Container(this, account, SessionTypeEnum.P2P, this);
        messageListPanel = new MessageListPanel(container, getWindow().getDecorView(),
                (IMMessage) getIntent().getSerializableExtra(EXTRA_ANCHOR), this);
        SessionCustomization customization = ChatSessionHelper.getCustomization();
        inputPanel = new InputPanel(container, getWindow().getDecorView(), new ArrayList<>(customization.actions), this);
        inputPanel.setCustomization(customization);
        loadEnergyQMDBean();

        AgoraAVChatType chatType = (AgoraAVChatType) getIntent().getSerializableExtra(EXTRA_CHAT_TYPE);
        if (chatType != null) {
            startAudioVideoCall(chatType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MsgService msgService = NIMClient.getService(MsgService.class);
        msgService.setChattingAccount(account, SessionTypeEnum.P2P);
        msgService.clearUnreadCount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.P2P);
    }

    @Override
    protected void onDestroy() {
        messageListPanel.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    /** The truth game: the app's dialog asks the server for a question in this chat. */
    public void askTruth() {
        new TruthTipsDialog(container, this, account, null).show();
    }

    /** The chat's profile (EnergyQMDBean) that the checks read. */
    private void loadEnergyQMDBean() {
        Map<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put(ParamKeys.RECEIVER_UID, account);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.ENERGY_QMD_PATH), new RequestParams(headers), new JsonResponseHandler(EnergyQMDResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1 && ((EnergyQMDResponse) baseResponse).getData() != null) {
                    energyQMDBean = ((EnergyQMDResponse) baseResponse).getData();
                    inputPanel.updateSweetGifts(energyQMDBean.getSweetLevel());
                }
            }
        });
    }

    /** Sent at once with 1000 coins, a sweet level and private messages open; else after the coin check. */
    @Override
    public boolean sendMessage(IMMessage message, File file) {
        if (energyQMDBean == null) {
            LoveClubUtils.showToastText(ErrorMessages.getMessage(4));
            return false;
        }
        if (energyQMDBean.getCoin() >= 1000 && energyQMDBean.getSweetLevel() >= 1 && energyQMDBean.getPrivateMsg() == 1) {
            sendIMMessage(message);
            return true;
        }
        rechargeHelper.setRechargeResultListener(baseResponse -> {
            if (baseResponse == null) {
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            } else if (baseResponse.getResult() == 1) {
                ImCheckResponse check = (ImCheckResponse) baseResponse;
                if (check.getData() != null && check.getData().get_mycoin() >= 0) {
                    energyQMDBean.setCoin(check.getData().get_mycoin());
                }
                sendIMMessage(message);
            } else if (baseResponse.getResult() == -5) {
                Navigator.openPayDialog();
            } else {
                LoveClubUtils.showToastText(baseResponse.getMsg());
            }
        });
        rechargeHelper.imCheck(null, account, null, message, null);
        return true;
    }

    /** Sends the message, then records it for its charge (sendMessageKF). */
    private void sendIMMessage(IMMessage message) {
        MessageContentHelper.addBubble(energyQMDBean, message);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                inputPanel.clearInputText();
                rechargeHelper.setRechargeResultListener(baseResponse -> {
                    if (baseResponse == null) {
                        LoveClubUtils.showToastText(getString(R.string.fail_to_net));
                        return;
                    }
                    RechargeSuccessResponse charge = (RechargeSuccessResponse) baseResponse;
                    if (charge.getData() != null) {
                        updateEnergyQMDBeanCoin(charge.getData().get_mycoin());
                    }
                    if (baseResponse.getResult() != 1) {
                        LoveClubUtils.showToastText(baseResponse.getMsg());
                    }
                });
                rechargeHelper.sendMessageKF(account, rechargeHelper.getCategory(ClubMsgTypeEnum.getClubMsgTypeEnum(message).getValue()), message.getUuid(), message, null);
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(P2PMessageActivity.this, R.string.fail_to_net, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(P2PMessageActivity.this, R.string.fail_to_net, Toast.LENGTH_SHORT).show();
            }
        });
        messageListPanel.onMsgSend(message);
    }

    /** A gift of the gift dialog, confirmed first while the big-gift tips are on. */
    @Override
    public void sendGiftMessage(String giftId, int giftNum, int giftPrice, String giftName, boolean isFromBag) {
        if (energyQMDBean == null) {
            LoveClubUtils.showToastText(ErrorMessages.getMessage(4));
            return;
        }
        GiftTipsManager.GiftTipsState tipsState = GiftTipsManager.getTipsState(this, true, giftNum * giftPrice);
        if (tipsState.getBigGift()) {
            new GiftTipsDialog(this, tipsState.getTipsEnabled(), giftName, giftNum, isNoTip -> {
                if (isNoTip) {
                    GiftTipsManager.saveTipsFlag(this, true);
                }
                sendGift(giftId, giftNum, isFromBag);
            }).show();
            return;
        }
        sendGift(giftId, giftNum, isFromBag);
    }

    /** The server charges the gift and hands its IM gift message to both sides; too few coins open the recharge offer. */
    private void sendGift(String giftId, int giftNum, boolean isFromBag) {
        Map<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put(ParamKeys.TARGET_UID, account);
        headers.put("giftId", giftId);
        headers.put("giftNum", giftNum + "");
        if (isFromBag) {
            headers.put("from", "bag");
        }
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.SEND_GIFT_PATH), new RequestParams(headers), new JsonResponseHandler(IMSendGiftNewResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    IMSendGiftNewResponse response = (IMSendGiftNewResponse) baseResponse;
                    if (isFromBag) {
                        inputPanel.updateBackpack(response.getData().getId(), response.getData().get_num());
                    }
                    updateEnergyQMDBeanCoin(response.getData().get_mycoin());
                    inputPanel.updateCoin(response.getData().get_mycoin());
                } else if (baseResponse.getResult() == -5) {
                    Navigator.openPayDialog();
                } else {
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void sendMsgSuccess(boolean showToast) {
    }

    @Override
    public void startAudioVideoCall(AgoraAVChatType agoraAVChatType) {
        AgoraAVChatManager.getInstance().checkCallAvailable(this, account, agoraAVChatType, null);
    }

    @Override
    public EnergyQMDBean getIMEnergyQMDBean() {
        return energyQMDBean;
    }

    @Override
    public void updateEnergyQMDBeanCoin(int coin) {
        if (energyQMDBean != null) {
            energyQMDBean.setCoin(coin);
        }
    }

    @Override
    public void coinOrBeanTips(int coin, int bean) {
    }

    /** Switches voice messages between the earpiece and the speaker. */
    @Override
    public void setAudioPlayMode() {
        boolean earPhone = !UserPreferences.isEarPhoneModeEnable();
        UserPreferences.setEarPhoneModeEnable(earPhone);
        MessageAudioControl.getInstance().setEarPhoneModeEnable(earPhone);
    }

    @Override
    public boolean isLongClickEnabled() {
        return !inputPanel.isRecording();
    }

    /**
     * Nothing is done in this stub, while the kit's chat screen scrolls its message list to the
     * bottom when the input panel opens.
     */
    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public void onAVChatItemClick(AgoraAVChatType type) {
        startAudioVideoCall(type);
    }

    /** A gift of the chat tapped: the gift dialog, to send one. */
    @Override
    public void onGiftItemClick(int giftId, int type) {
        inputPanel.showGiftDialog();
    }
}
