/*
 * Classifies a NIM message into a sub-type: a message with a non-null type maps to IM_CHART_VIDEO
 * and a null type maps to undef, while the attachment is passed but not examined.
 */
package com.bradavel.live.club.love.msg.constant;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public enum ClubMsgSubTypeEnum {

    /**
     * 未定义
     */
    undef(-1, "Unknown"),
    IM_CHART_VIDEO(1011, "视频IM聊天"),
    ;

    private final int value;

    final String sendMessageTip;

    ClubMsgSubTypeEnum(int value, String sendMessageTip) {
        this.value = value;
        this.sendMessageTip = sendMessageTip;
    }

    private static ClubMsgSubTypeEnum getClubMsgTypeEnum(MsgTypeEnum mte, MsgAttachment attachment) {

        if (mte == null) {
            return undef;
        }
        //只有一个，不用判断
        return IM_CHART_VIDEO;
    }

    /**
     * The message itself must be non-null, since its getters are called directly.
     */
    public static ClubMsgSubTypeEnum getClubMsgTypeEnum(IMMessage message) {
        return getClubMsgTypeEnum(message.getMsgType(), message.getAttachment());
    }


    public final int getValue() {
        return value;
    }
}
