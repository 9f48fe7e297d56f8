/*
 * Shows a tips message as plain text, always using MessageContentHelper.getTipsContent(0) rather
 * than anything stored in the message itself.
 */
package com.bradavel.live.club.love.msg.viewholder;

import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Tips 消息 ViewHolder
 */
public class MsgViewHolderTips extends MsgViewHolderText {

    @Override
    protected String getDisplayText(IMMessage message) {
        return MessageContentHelper.getTipsContent(0);
    }

}
