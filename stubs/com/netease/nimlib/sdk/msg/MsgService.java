// Stand-in for the IM SDK's MsgService: sends and stores messages and keeps the recent contacts,
// all in the IM service held in this process (com.netease.nimlib.ImServer).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {
    /**
     * The resend flag is ignored: the message goes out like a new one either way.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return ImServer.get().send(message);
    }

    /** Keeps a message in this device's history only; nothing is sent. */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return saveMessageToLocalEx(message, notify, System.currentTimeMillis());
    }

    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        message.setTime(time);
        ImServer.get().saveLocal(message, notify);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return InvocationFuture.success(ImServer.get().recentContacts());
    }

    /**
     * The session type is ignored; the unread count is cleared by account alone.
     */
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        ImServer.get().clearUnreadCount(account);
    }

    public int getTotalUnreadCount() {
        return ImServer.get().totalUnreadCount();
    }

    public void deleteRecentContact(RecentContact recent) {
        ImServer.get().deleteRecentContact(recent.getContactId());
    }

    public void clearServerHistory(String account, SessionTypeEnum sessionType) {
        ImServer.get().clearHistory(account);
    }

    /** The chat open on screen; its incoming messages count as read. null when none is. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        ImServer.get().setChattingAccount(account);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        ImServer.get().setAttachmentParser(parser);
    }
}
