/*
 * Holds chat-page state as two public static fields, a tip flag and a pending message list, both
 * shared process-wide. It also builds a warning tip message through the UI kit's
 * MessageContentHelper.
 */
package com.bradavel.live.club.love.msg;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话页面相关逻辑
 * */
public class ChatTipHelper {

    public static boolean tipEnabled = false;
    public static List<IMMessage> pendingMessages = new ArrayList<>();

    public static void showWarnTip(String content) {
        // The message carries a localized tip title and a timestamp set 5000 ms before now; the
        // last two arguments are null.
        MessageContentHelper
                .createWarnTipsMessage(content,
                        3,
                        true,
                        LoveClubUtils.getString3(R.string.im_sq_tip),
                        System.currentTimeMillis() - 5000,
                        null,
                        null);
    }

    public static void setTipEnabled(boolean enabled) {
        tipEnabled = enabled;
    }
}
