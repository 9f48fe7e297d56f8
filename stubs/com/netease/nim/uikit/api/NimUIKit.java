// Stand-in for the IM UI kit's entry point (com.netease.nim.uikit.api.NimUIKit): holds what the app
// registers (the view holder of each custom attachment, session listener, recall filter), loads the
// gift list (GiftCache) when it starts and opens the one-to-one chat screen.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.event.DemoOnlineStateContentProvider;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    private static Context context;
    private static UIKitOptions options;
    private static String account;
    private static DemoOnlineStateContentProvider onlineStateContentProvider;
    private static MsgRevokeFilter msgRevokeFilter;
    private static SessionEventListener sessionListener;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static final UserInfoProvider userInfoProvider = otherAccount -> ImServer.get().getUserInfo(otherAccount);

    public static void init(Context appContext, UIKitOptions uiKitOptions) {
        context = appContext.getApplicationContext();
        options = uiKitOptions;
        GiftCache.getInstance().load();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String uikitAccount) {
        account = uikitAccount;
    }

    public static String getAccount() {
        return account;
    }

    /** UIKitOptions.appCacheDir, else the app's cache folder. */
    public static File getCacheDir() {
        if (options != null && options.appCacheDir != null) {
            return new File(options.appCacheDir);
        }
        return new File(context.getCacheDir(), "nim");
    }

    public static void setOnlineStateContentProvider(DemoOnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The holder registered for the attachment's class, or for the nearest class it extends. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    public static void startChatting(Context context, String account, SessionTypeEnum sessionType, IMMessage anchor, String title) {
        startChatting(context, account, sessionType, anchor, title, null);
    }

    /** With a call type the chat screen starts that call once it is open. */
    public static void startChatting(Context context, String account, SessionTypeEnum sessionType, IMMessage anchor, String title, AgoraAVChatType chatType) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        intent.putExtra(P2PMessageActivity.EXTRA_TITLE, title);
        intent.putExtra(P2PMessageActivity.EXTRA_ANCHOR, anchor);
        intent.putExtra(P2PMessageActivity.EXTRA_CHAT_TYPE, chatType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
