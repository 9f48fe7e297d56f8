// Stand-in for the IM service behind the IM SDK (com.netease.nimlib): the server and the device's
// message store, kept in this process. Each account has a mailbox (its messages and recent
// contacts); the account logged in here sees its own through MsgService, and observers are told of
// each change on the main thread.
//
// For tests and the backend stand-in:
//   ImServer.get().login(new LoginInfo(account, token))  log in (NIMClient.init does it with saved credentials)
//   receiveText(from, text) / receiveCustom(from, to, json) / deliver(from, to, message)
//                                                        a message that arrives through the server
//   sent()                                               what this device sent, in order
//   history(account, sessionId), recentContacts()        what is kept
//   setUserInfo(account, name, avatar)                   the profile the UI kit shows
//   setDirectory(account -> {name, avatar})              where the profiles not set come from: the
//                                                        app's server, which keeps the accounts
//   kickOut(), reset()
package com.netease.nimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class ImServer {
    private static final ImServer INSTANCE = new ImServer();

    public static ImServer get() {
        return INSTANCE;
    }

    public final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();

    private final Map<String, Mailbox> mailboxes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private Function<String, String[]> directory = account -> null;
    private final List<IMMessage> sent = new ArrayList<>();
    private Context context;
    private String account;
    private StatusCode status = StatusCode.UNLOGIN;
    private MsgAttachmentParser parser;
    private String chattingAccount;
    private boolean notificationEnabled = true;

    private static class Mailbox {
        final List<IMMessage> messages = new ArrayList<>();
        final Map<String, Contact> contacts = new HashMap<>();
    }

    private ImServer() {
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized Context getContext() {
        return context;
    }

    // ---- accounts

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        synchronized (this) {
            if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                account = null;
                status = StatusCode.PWD_ERROR;
            } else {
                account = info.getAccount();
                status = StatusCode.LOGINED;
            }
        }
        tellStatus();
        return status == StatusCode.LOGINED ? InvocationFuture.success(info) : InvocationFuture.<LoginInfo>failed(ResponseCode.RES_PWD_ERROR);
    }

    public void logout() {
        synchronized (this) {
            account = null;
            status = StatusCode.UNLOGIN;
        }
        tellStatus();
    }

    /** The server ends this device's session, as when the account logs in elsewhere. */
    public void kickOut() {
        synchronized (this) {
            account = null;
            status = StatusCode.KICKOUT;
        }
        tellStatus();
    }

    public synchronized String getAccount() {
        return account;
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    public synchronized void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    public synchronized boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public synchronized void setUserInfo(String account, String name, String avatar) {
        users.put(account, new User(account, name, avatar));
    }

    public synchronized void setDirectory(Function<String, String[]> directory) {
        this.directory = directory;
    }

    public synchronized UserInfo getUserInfo(String account) {
        return account == null ? null : user(account);
    }

    private User user(String account) {
        User user = users.get(account);
        String[] profile = user == null ? directory.apply(account) : null;
        return profile == null ? user : new User(account, profile[0], profile[1]);
    }

    // ---- messages

    public synchronized void setAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /** While a chat is open its incoming messages are read at once and add no unread count. */
    public synchronized void setChattingAccount(String sessionId) {
        chattingAccount = sessionId;
    }

    public InvocationFuture<Void> send(IMMessage message) {
        List<RecentContact> changed;
        synchronized (this) {
            if (account == null) {
                message.setStatus(MsgStatusEnum.fail);
                return InvocationFuture.failed(ResponseCode.RES_UNLOGIN);
            }
            message.setFromAccount(account);
            User me = user(account);
            message.setFromNick(me == null ? account : me.name);
            message.setDirect(MsgDirectionEnum.Out);
            message.setStatus(MsgStatusEnum.success);
            message.setTime(System.currentTimeMillis());
            sent.add(message);
            changed = keep(account, message);
            String to = message.getSessionId();
            if (to != null && !to.equals(account)) {
                keep(to, copyFor(to, message));
            }
        }
        tellRecent(changed);
        return InvocationFuture.success(null);
    }

    public void saveLocal(IMMessage message, boolean notify) {
        List<RecentContact> changed;
        synchronized (this) {
            if (account == null) {
                return;
            }
            if (message.getFromAccount() == null) {
                message.setFromAccount(account);
            }
            message.setDirect(account.equals(message.getFromAccount()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
            changed = keep(account, message);
        }
        tellRecent(changed);
        if (notify) {
            tellReceived(message);
        }
    }

    /** A text from another account to the one logged in here. */
    public IMMessage receiveText(String from, String text) {
        String to = getAccount();
        if (to == null) {
            throw new IllegalStateException("no account is logged in");
        }
        IMMessage message = new IMMessage(to, SessionTypeEnum.P2P, MsgTypeEnum.text);
        message.setContent(text);
        return deliver(from, to, message);
    }

    /** A custom message whose attachment arrives as JSON and is read by the app's parser. */
    public IMMessage receiveCustom(String from, String to, String attachJson) {
        MsgAttachmentParser parser;
        synchronized (this) {
            parser = this.parser;
        }
        IMMessage message = new IMMessage(to, SessionTypeEnum.P2P, MsgTypeEnum.custom);
        message.setAttachment(parser == null ? null : parser.parse(attachJson));
        return deliver(from, to, message);
    }

    /**
     * The server hands a message from one account to another; both keep a copy (the sender's one
     * as sent by it). Returns the copy of the account logged in here, else the receiver's.
     */
    public IMMessage deliver(String from, String to, IMMessage message) {
        IMMessage mine = null;
        IMMessage theirs;
        List<RecentContact> changed = null;
        synchronized (this) {
            message.setTime(System.currentTimeMillis());
            theirs = copyFor(to, from, to, message);
            List<RecentContact> toChanged = keep(to, theirs);
            if (to.equals(account)) {
                mine = theirs;
                changed = toChanged;
            }
            if (!from.equals(to)) {
                IMMessage senderCopy = copyFor(from, from, to, message);
                List<RecentContact> fromChanged = keep(from, senderCopy);
                if (from.equals(account)) {
                    mine = senderCopy;
                    changed = fromChanged;
                }
            }
        }
        if (mine != null) {
            tellRecent(changed);
            tellReceived(mine);
        }
        return mine != null ? mine : theirs;
    }

    public synchronized List<IMMessage> sent() {
        return new ArrayList<>(sent);
    }

    /** The messages of one conversation of the account, oldest first. */
    public synchronized List<IMMessage> history(String owner, String sessionId) {
        List<IMMessage> result = new ArrayList<>();
        Mailbox box = mailboxes.get(owner);
        if (box != null) {
            for (IMMessage m : box.messages) {
                if (m.getSessionId().equals(sessionId)) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /** The logged-in account's conversations, the latest first. */
    public synchronized List<RecentContact> recentContacts() {
        List<RecentContact> result = new ArrayList<>();
        if (account != null) {
            result.addAll(box(account).contacts.values());
            Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        }
        return result;
    }

    public void clearUnreadCount(String sessionId) {
        Contact contact;
        synchronized (this) {
            contact = account == null ? null : box(account).contacts.get(sessionId);
            if (contact == null || contact.unread == 0) {
                return;
            }
            contact.unread = 0;
        }
        tellRecent(Collections.<RecentContact>singletonList(contact));
    }

    public synchronized int totalUnreadCount() {
        int total = 0;
        if (account != null) {
            for (Contact contact : box(account).contacts.values()) {
                total += contact.unread;
            }
        }
        return total;
    }

    public synchronized void deleteRecentContact(String sessionId) {
        if (account != null) {
            box(account).contacts.remove(sessionId);
        }
    }

    public synchronized void clearHistory(String sessionId) {
        if (account != null) {
            List<IMMessage> messages = box(account).messages;
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getSessionId().equals(sessionId)) {
                    messages.remove(i);
                }
            }
        }
    }

    public void reset() {
        synchronized (this) {
            mailboxes.clear();
            users.clear();
            sent.clear();
            account = null;
            status = StatusCode.UNLOGIN;
            parser = null;
            chattingAccount = null;
        }
        receiveObservers.clear();
        recentObservers.clear();
        statusObservers.clear();
    }

    public <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    // ---- inside

    private Mailbox box(String owner) {
        Mailbox box = mailboxes.get(owner);
        if (box == null) {
            box = new Mailbox();
            mailboxes.put(owner, box);
        }
        return box;
    }

    /** Stores a message in its owner's mailbox and updates the conversation; returns it changed. */
    private List<RecentContact> keep(String owner, IMMessage message) {
        CustomMessageConfig config = message.getConfig();
        if (config != null && !config.enablePersist) {
            return Collections.emptyList();
        }
        Mailbox box = box(owner);
        box.messages.add(message);
        Contact contact = box.contacts.get(message.getSessionId());
        if (contact == null) {
            contact = new Contact(message.getSessionId(), message.getSessionType());
            box.contacts.put(message.getSessionId(), contact);
        }
        contact.update(message);
        boolean read = owner.equals(account) && message.getSessionId().equals(chattingAccount);
        if (message.getDirect() == MsgDirectionEnum.In && !read && (config == null || config.enableUnreadCount)) {
            contact.unread++;
        }
        return Collections.<RecentContact>singletonList(contact);
    }

    private IMMessage copyFor(String owner, IMMessage message) {
        return copyFor(owner, message.getFromAccount(), message.getSessionId(), message);
    }

    /** The owner's copy of a message from one account to another, as it comes off the wire. */
    private IMMessage copyFor(String owner, String from, String to, IMMessage message) {
        IMMessage copy = new IMMessage(owner.equals(to) ? from : to, message.getSessionType(), message.getMsgType());
        copy.setFromAccount(from);
        User sender = user(from);
        copy.setFromNick(sender == null ? from : sender.name);
        copy.setDirect(owner.equals(from) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        copy.setStatus(MsgStatusEnum.success);
        copy.setTime(message.getTime());
        copy.setContent(message.getContent());
        copy.setPushContent(message.getPushContent());
        copy.setSubtype(message.getSubtype());
        copy.setConfig(message.getConfig());
        if (message.getRemoteExtension() != null) {
            copy.setRemoteExtension(new HashMap<>(message.getRemoteExtension()));
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null && message.getMsgType() == MsgTypeEnum.custom && parser != null) {
            attachment = parser.parse(attachment.toJson(true));
        }
        copy.setAttachment(attachment);
        return copy;
    }

    private void tellStatus() {
        final StatusCode code = getStatus();
        onMain(() -> {
            for (Observer<StatusCode> observer : statusObservers) {
                observer.onEvent(code);
            }
        });
    }

    private void tellRecent(List<RecentContact> changed) {
        if (changed == null || changed.isEmpty()) {
            return;
        }
        onMain(() -> {
            for (Observer<List<RecentContact>> observer : recentObservers) {
                observer.onEvent(new ArrayList<>(changed));
            }
        });
    }

    private void tellReceived(IMMessage message) {
        onMain(() -> {
            for (Observer<List<IMMessage>> observer : receiveObservers) {
                List<IMMessage> list = new ArrayList<>();
                list.add(message);
                observer.onEvent(list);
            }
        });
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static class User implements UserInfo {
        final String account;
        final String name;
        final String avatar;

        User(String account, String name, String avatar) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }

    private static class Contact implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        String fromAccount;
        String content;
        String messageId;
        long time;
        int unread;
        MsgTypeEnum msgType;
        MsgAttachment attachment;
        MsgStatusEnum msgStatus;
        long tag;
        Map<String, Object> extension;

        Contact(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        void update(IMMessage message) {
            fromAccount = message.getFromAccount();
            content = message.getContent();
            messageId = message.getUuid();
            time = message.getTime();
            msgType = message.getMsgType();
            attachment = message.getAttachment();
            msgStatus = message.getStatus();
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public MsgStatusEnum getMsgStatus() {
            return msgStatus;
        }

        @Override
        public void setMsgStatus(MsgStatusEnum status) {
            msgStatus = status;
        }

        @Override
        public String getRecentMessageId() {
            return messageId;
        }

        @Override
        public long getTag() {
            return tag;
        }

        @Override
        public void setTag(long tag) {
            this.tag = tag;
        }

        @Override
        public Map<String, Object> getExtension() {
            return extension;
        }

        @Override
        public void setExtension(Map<String, Object> extension) {
            this.extension = extension;
        }
    }
}
