// Stand-in for the IM UI kit's one-to-one chat screen (P2PMessageActivity): lists the chat's
// messages with the view holders the app registered and sends what the user types or picks.
// NimUIKit.startChatting opens it. Of the app's own parts of this screen (the coin check before a
// message, gifts, calls, the truth game) the truth game's dialog is joined here (askTruth).
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;


import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.msg.dialog.TruthTipsDialog;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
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
import java.util.List;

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
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        inputPanel = new InputPanel(container, getWindow().getDecorView(), actions, this);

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

    @Override
    public boolean sendMessage(IMMessage message, File file) {
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                inputPanel.clearInputText();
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
        return true;
    }

    @Override
    public void sendGiftMessage(String giftId, int giftNum, int giftPrice, String giftName, boolean isFromBag) {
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

    @Override
    public void onGiftItemClick(int giftId, int type) {
    }
}
