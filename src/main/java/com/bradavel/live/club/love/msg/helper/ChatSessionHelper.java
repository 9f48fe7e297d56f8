/*
 * Static glue between the app and the NetEase NIM UIKit. It clears or deletes conversations and
 * builds a shared session customization with its input actions. It also registers the custom
 * attachment parser, the message view holders, avatar click handling and the revoke filter.
 * registerAll has to run before chats show custom messages, so those attachments decode and render
 * with their paired holders. startChatting and startChattingWithType then open P2P sessions that
 * use these registrations. The only state kept here is the lazily built customization.
 */
package com.bradavel.live.club.love.msg.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.msg.viewholder.CustomTipsViewHolder;
import com.bradavel.live.club.love.msg.viewholder.FraudWarnViewHolder;
import com.bradavel.live.club.love.msg.viewholder.MsgViewHolderAvChat;
import com.bradavel.live.club.love.msg.viewholder.MsgViewHolderBqmm;
import com.bradavel.live.club.love.msg.viewholder.MsgViewHolderDynamicComment;
import com.bradavel.live.club.love.msg.viewholder.MsgViewHolderDynamicGift;
import com.bradavel.live.club.love.msg.viewholder.MsgViewHolderGift;
import com.bradavel.live.club.love.msg.viewholder.MsgViewHolderTips;
import com.bradavel.live.club.love.msg.viewholder.ReportWarnViewHolder;
import com.bradavel.live.club.love.msg.viewholder.TruthAnswerViewHolder;
import com.bradavel.live.club.love.msg.viewholder.TruthGuideViewHolder;
import com.bradavel.live.club.love.msg.viewholder.TruthQuestionViewHolder;
import com.bradavel.live.club.love.msg.viewholder.UriTipsViewHolder;
import com.bradavel.live.club.love.msg.viewholder.WarnViewHolder;
import com.bradavel.live.club.love.msg.session.action.ChatAudioAction;
import com.bradavel.live.club.love.msg.session.action.ChatVideoAction;
import com.bradavel.live.club.love.msg.session.action.TakePictureAction;
import com.bradavel.live.club.love.msg.session.extension.AVChatCustomAttachment;
import com.bradavel.live.club.love.msg.session.extension.BQMMValneZoAttachment;
import com.bradavel.live.club.love.msg.session.extension.CustomAttachParser;
import com.bradavel.live.club.love.msg.session.extension.CustomAttachment;
import com.bradavel.live.club.love.msg.session.extension.DynamicCommentAttachment;
import com.bradavel.live.club.love.msg.session.extension.DynamicGiftAttachment;
import com.bradavel.live.club.love.msg.session.extension.GiftAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMCustomAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMTipsWarnAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnPayAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnWordsAttachment;
import com.bradavel.live.club.love.msg.session.extension.TruthAttachment;
import com.bradavel.live.club.love.msg.session.extension.TruthQuestionAttachment;
import com.bradavel.live.club.love.msg.session.extension.TruthTipsAttachment;
import com.bradavel.live.club.love.cache.AppContext;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;

public class ChatSessionHelper {
    /**
     * Built on the first getCustomization call and returned to every later caller.
     */
    private static SessionCustomization customization;
    // 清空聊天记录
    public static void clearHistory(String accountId) {
        // Deletes the server-side P2P history first, then tells the UIKit message list panel to
        // empty itself for this account, so an open chat reflects the clear.
        NIMClient.getService(MsgService.class).clearServerHistory(accountId, SessionTypeEnum.P2P);
        MessageListPanelHelper.getInstance().notifyClearMessages(accountId);
    }

    /**
     * Removes the recent-contact entry and clears that contact's server history under the
     * contact's own session type, not only P2P. Unlike clearHistory, it does not notify the
     * message list panel.
     */
    public static void deleteConversation(RecentContact recentContact) {
        NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
        NIMClient.getService(MsgService.class).clearServerHistory(recentContact.getContactId(), recentContact.getSessionType());
    }

    /**
     * createStickerAttachment returns null for every category and item, and onActivityResult only
     * defers to the base class.
     */
    public static SessionCustomization getCustomization() {
        if (customization == null) {
            customization = new SessionCustomization() {
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return null;
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }
            };
            // The UIKit receives the actions in the order of this list.
            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new TakePictureAction()); // 照片
            actions.add(new ImageAction());  // 相册
            actions.add(new ChatVideoAction()); // 视频
            actions.add(new ChatAudioAction()); // 语音

            customization.actions = actions;
            // Set only on the first build, so changes made to the returned object later are seen
            // by every caller.
            customization.withSticker = true;
        }
        return customization;
    }

    public static void registerAll() {
        // The parser turns incoming custom payloads into the attachment classes that
        // registerViewHolders maps to holders.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        registerViewHolders();
        setSessionListener();
        setRevokeFilter();
    }

    private static void setRevokeFilter() {
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Revokes are ignored only in the session reported by AppContext.getSessionId. For
                // example, with session "1001" open, a revoke in "1001" returns true and is
                // ignored, while one in "2002" returns false and is handled.
                if (AppContext.getSessionId().equals(message.getSessionId()))
                    return true;
                return false;
            }
        });
    }

    // 注册自定义消息扩展Provider
    private static void registerViewHolders() {
        // Pairs each custom attachment class with the view holder that the UIKit uses to draw
        // messages of that class.
        NimUIKit.registerMsgItemViewHolder(AVChatCustomAttachment.class, MsgViewHolderAvChat.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(TruthAttachment.class, TruthAnswerViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(TruthQuestionAttachment.class, TruthQuestionViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(TruthTipsAttachment.class, TruthGuideViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(BQMMValneZoAttachment.class, MsgViewHolderBqmm.class);
        NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, MsgViewHolderTips.class);
        //警告消息
        NimUIKit.registerMsgItemViewHolder(IMWarnPayAttachment.class, FraudWarnViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(IMWarnWordsAttachment.class, ReportWarnViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(IMWarnAttachment.class, WarnViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(IMTipsWarnAttachment.class, UriTipsViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(DynamicGiftAttachment.class, MsgViewHolderDynamicGift.class);  // 动态送礼
        NimUIKit.registerMsgItemViewHolder(DynamicCommentAttachment.class, MsgViewHolderDynamicComment.class);  // 动态评论
        NimUIKit.registerMsgItemViewHolder(IMCustomAttachment.class, CustomTipsViewHolder.class);
    }

    private static void setSessionListener() {
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage imMessage) {
                // The sender's account is parsed as an integer for openUserInfo. A non-numeric
                // account makes Integer.valueOf throw NumberFormatException.
                Navigator.openUserInfo(context, Integer.valueOf(imMessage.getFromAccount()), null);
            }

            // Long clicks on avatars and clicks on acknowledgement markers do nothing.
            @Override
            public void onAvatarLongClicked(Context context, IMMessage imMessage) {

            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage imMessage) {

            }
        });
    }

    /**
     * Always opens a P2P session, with uid as the peer account and titleName passed on to the
     * UIKit.
     */
    public static void startChatting(Context context, String uid, IMMessage message, String titleName) {
        NimUIKit.startChatting(context, uid, SessionTypeEnum.P2P, message, titleName);
    }

    /**
     * Same as startChatting, but also passes the AgoraAVChatType to the UIKit.
     */
    public static void startChattingWithType(Context context, String uid, IMMessage message, String titleName, AgoraAVChatType agoraAVChatType) {
        NimUIKit.startChatting(context, uid, SessionTypeEnum.P2P, message, titleName, agoraAVChatType);
    }
}
