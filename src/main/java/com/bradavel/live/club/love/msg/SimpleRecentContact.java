/*
 * Abstract base for RecentContact that answers most interface methods with fixed values (null, 0
 * or nothing) and reports every contact as a P2P session. Subclasses therefore implement only the
 * methods left unimplemented here, or override the defaults they need. Setters discard their
 * arguments, so the matching getters never reflect what was set.
 */
package com.bradavel.live.club.love.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public abstract class SimpleRecentContact implements RecentContact {

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }

    @Override
    public long getTag() {
        return 0;
    }

    /**
     * The tag is dropped; getTag keeps returning 0.
     */
    @Override
    public void setTag(long tag) {

    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return null;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum status) {

    }

    /**
     * The extension map is dropped; getExtension keeps returning null.
     */
    @Override
    public void setExtension(Map<String, Object> extension) {
    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        // Fixed to P2P unless a subclass overrides it.
        return SessionTypeEnum.P2P;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public String getRecentMessageId() {
        return null;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return null;
    }
}
