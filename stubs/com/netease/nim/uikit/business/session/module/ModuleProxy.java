// Stand-in for the IM UI kit's ModuleProxy: what a chat screen does for its panels (send, gifts,
// calls, coins) and tells them (input panel state).
package com.netease.nim.uikit.business.session.module;

import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public interface ModuleProxy {
    /** Sends a message; true when it was taken (it may still be checked before it goes out). */
    boolean sendMessage(IMMessage message, File file);

    void sendGiftMessage(String giftId, int giftNum, int giftPrice, String giftName, boolean isFromBag);

    void sendMsgSuccess(boolean showToast);

    void startAudioVideoCall(AgoraAVChatType agoraAVChatType);

    EnergyQMDBean getIMEnergyQMDBean();

    void updateEnergyQMDBeanCoin(int coin);

    void coinOrBeanTips(int coin, int bean);

    void setAudioPlayMode();

    boolean isLongClickEnabled();

    void onInputPanelExpand();

    void shouldCollapseInputPanel();
}
