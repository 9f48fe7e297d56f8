/*
 * Builds and labels chat messages for the NIM SDK. The code maps message-kind codes to localized
 * summary strings, builds custom sticker and moment-comment messages with push text, and writes
 * warning and tip messages only into local storage for a one-to-one session. It can also merge
 * bubble data into a message's remote extension. getTipsContent is the shared string lookup that
 * setContent and the local-message builders use for display content. The helpers are static and
 * keep no state between calls.
 */
package com.netease.nim.uikit.business.session.helper;

import android.text.TextUtils;

import com.valnezo.sdk.model.DTImage;
import com.google.gson.Gson;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bqmm.BQMMContent;
import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.constant.ClubMsgTypeEnum;
import com.bradavel.live.club.love.msg.session.extension.BQMMValneZoAttachment;
import com.bradavel.live.club.love.msg.session.extension.CustomAttachment;
import com.bradavel.live.club.love.msg.session.extension.DynamicCommentAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMTipsWarnAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnPayAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnWordsAttachment;
import com.bradavel.live.club.love.msg.session.extension.TruthTipsAttachment;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.netease.nim.uikit.bean.EnergyQMDBean;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置消息内容
 */

public class MessageContentHelper implements IMessageDecorate {
    /**
     * Each code selects one string in getTipsContent. Any code not listed there, including this
     * default of 0, falls through to the default string.
     */
    public final static int TIPS_CONTENT_DEFAULT = 0;
    public final static int TIPS_CONTENT_GIFT = 1;
    public final static int TIPS_CONTENT_BQ = 2;
    public final static int TIPS_CONTENT_TRUTH = 3;
    public final static int TIPS_CONTENT_WARN = 4;
    public final static int TIPS_CONTENT_TIPS = 5;
    public final static int TIPS_CONTENT_AVCHAT = 6;
    public final static int TIPS_CONTENT_AVCHAT_AUDIO = 7;
    public final static int TIPS_CONTENT_AVCHAT_VIDEO = 8;
    public final static int TIPS_CONTENT_DYNAMIC_GIFT = 9;
    public final static int TIPS_CONTENT_DYNAMIC_COMMENT = 10;


    @Override
    public void decorateMessage(IMMessage message) {

    }

    /**
     * Only gift and big-face sticker messages have their content and push content replaced with
     * the label. A null message, or a message of any other kind, is returned unchanged. The same
     * object is mutated and returned.
     */
    public static IMMessage setContent(IMMessage message) {
        if (message == null) {
            return message;
        }
        int type;
        if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_gift) {
            type = TIPS_CONTENT_GIFT;
        } else if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) == ClubMsgTypeEnum.custom_bqmm_big_face) {
            type = TIPS_CONTENT_BQ;
        } else {
            return message;
        }
        message.setContent(getTipsContent(type));
        message.setPushContent(getTipsContent(type));
        return message;
    }

    /**
     * The code is mapped to a string resource and resolved through LoveClubUtils. For example, 5
     * resolves msg_type_tips, while 0 or 11 resolves msg_type_avchat_default.
     */
    public static String getTipsContent(int tipsContent) {
        int resId;
        switch (tipsContent) {
            case TIPS_CONTENT_GIFT:
                resId = R.string.msg_type_gift;
                break;
            case TIPS_CONTENT_BQ:
                resId = R.string.msg_type_bq;
                break;
            case TIPS_CONTENT_TRUTH:
                resId = R.string.msg_type_truthwords;
                break;
            case TIPS_CONTENT_WARN:
                resId = R.string.msg_type_warn;
                break;
            case TIPS_CONTENT_TIPS:
                resId = R.string.msg_type_tips;
                break;
            case TIPS_CONTENT_AVCHAT:
                resId = R.string.msg_type_avchat;
                break;
            case TIPS_CONTENT_AVCHAT_AUDIO:
                resId = R.string.msg_type_avchat_audio;
                break;
            case TIPS_CONTENT_AVCHAT_VIDEO:
                resId = R.string.msg_type_avchat_video;
                break;
            case TIPS_CONTENT_DYNAMIC_GIFT:
                resId = R.string.msg_type_avchat_moment_gift;
                break;
            case TIPS_CONTENT_DYNAMIC_COMMENT:
                resId = R.string.msg_type_avchat_moment_comment;
                break;
            default:
                resId = R.string.msg_type_avchat_default;
        }
        return LoveClubUtils.getString3(resId);
    }

    /**
     * The push text is the key in brackets, so a uniKey of "smile" gives "[smile]". A null or
     * empty key falls back to the generic sticker label. The same text is stored inside the
     * BQMMContent and set on the message.
     */
    public static IMMessage createCustomBQMMValneZoMessage(String sessionId, SessionTypeEnum sessionType, int dtType, String code, String uniKey, DTImage image) {
        String pushContent;
        if (TextUtils.isEmpty(uniKey)) {
            pushContent = getTipsContent(TIPS_CONTENT_BQ);
        } else {
            pushContent = "[" + uniKey + "]";
        }
        BQMMContent content = new BQMMContent();
        content.setType(dtType);
        content.setContent(code);
        content.setPushContent(pushContent);
        // The image id, size and animation flag are copied only when an image is given. Otherwise
        // those BQMMContent fields are left untouched.
        if (image != null) {
            content.setImageId(image.getId());
            content.setWidth(image.getWidth());
            content.setHeight(image.getHeight());
            content.setAnimated(image.isAnimated());
        }
        BQMMValneZoAttachment attachment = new BQMMValneZoAttachment();
        attachment.setBQMMContent(content);

        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType, attachment);
        message.setPushContent(pushContent);
        return message;
    }

    /**
     * pushContent serves two roles: it is the comment body stored in the attachment's BQMMContent
     * and it is the message's push text.
     */
    public static IMMessage createCustomDynamicCommentMessage(String sessionId, SessionTypeEnum sessionType, String pushContent, Dynamic dynamic) {
        BQMMContent bqmmContent = new BQMMContent();
        bqmmContent.setContent(pushContent);
        DynamicCommentAttachment attachment = new DynamicCommentAttachment();
        attachment.setBQMMContent(bqmmContent);
        attachment.setDynamic(dynamic);

        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType, attachment);
        message.setPushContent(pushContent);
        return message;
    }


    /**
     * Writes a tip straight into the local store of the P2P session with other, without sending
     * it. The config turns off unread counting, history, roaming and push for it.
     */
    public static void createTruthTipsMessage(String other, String text) {
        TruthTipsAttachment attach = new TruthTipsAttachment();
        attach.setGuideTips(text);

        IMMessage message = MessageBuilder.createCustomMessage(other, SessionTypeEnum.P2P, attach);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enablePush = false;
        message.setConfig(config);
        // Setting the sender to the peer and the status to success makes the entry read as a
        // received, completed message.
        message.setFromAccount(other);
        message.setStatus(MsgStatusEnum.success);
        message.setContent(getTipsContent(TIPS_CONTENT_TIPS));
        // The message is stamped 500 ms after the current time, which places it after messages
        // stamped now. The true flag asks the SDK to notify its observers.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, true, System.currentTimeMillis() + 500);
    }

    /**
     * The type code chooses the attachment: 1 is pay, 2 is words, 3 is a warning carrying text,
     * and 4 is a tips warning. For 4, the text, the peer and the uri values go into the local
     * extension map, which stays empty for the other types.
     */
    public static void createWarnTipsMessage(String other, int type, boolean save, String text, long time, String uriType, String uriParam) {
        CustomAttachment attachment = null;
        Map<String, Object> localExtension = new HashMap<>();
        if (type == 1) {
            attachment = new IMWarnPayAttachment();
        } else if (type == 2) {
            attachment = new IMWarnWordsAttachment();
        } else if (type == 3) {
            IMWarnAttachment warn = new IMWarnAttachment();
            warn.setMsg(text);
            attachment = warn;
        } else if (type == 4) {
            IMTipsWarnAttachment qmm = new IMTipsWarnAttachment();
            localExtension.put("msg", text);
            localExtension.put("tuid", other);
            localExtension.put("uri_type", uriType);
            localExtension.put("uri_param", uriParam);
            attachment = qmm;
        }
        // Any type other than 1 to 4 leaves attachment null, so the method returns without
        // building anything.
        if (attachment == null) {
            return;
        }
        IMMessage message = MessageBuilder.createCustomMessage(other, SessionTypeEnum.P2P, attachment);
        message.setLocalExtension(localExtension);
        // Unlike createTruthTipsMessage, this config does not touch enablePush.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        config.enableHistory = false;
        config.enableRoaming = false;
        message.setConfig(config);
        message.setFromAccount(other);
        message.setStatus(MsgStatusEnum.success);
        // Type 4 gets the tips label, and types 1 to 3 get the warning label.
        message.setContent(type == 4 ? getTipsContent(TIPS_CONTENT_TIPS) : getTipsContent(TIPS_CONTENT_WARN));
        // When save is false, the built message is not stored anywhere.
        if (save) {
            MsgService service = NIMClient.getService(MsgService.class);
            // A positive time is used as the stored timestamp. For zero or a negative time,
            // saveMessageToLocal is called without a timestamp.
            if (time > 0) {
                service.saveMessageToLocalEx(message, true, time);
            } else {
                service.saveMessageToLocal(message, true);
            }
        }
    }

    /**
     * Both shorter overloads pass the current time plus 500 ms, so a save goes through
     * saveMessageToLocalEx whenever the clock value is positive. This one passes null for both uri
     * values.
     */
    public static void createWarnTipsMessage(String other, int type, boolean save, String text) {
        createWarnTipsMessage(other, type, save, text, TimeUtil.currentTimeMillis() + 500, null, null);
    }

    public static void createWarnTipsMessage(String other, int type, boolean save, String text, String uriType, String uriParam) {
        createWarnTipsMessage(other, type, save, text, TimeUtil.currentTimeMillis() + 500, uriType, uriParam);
    }

    /**
     * Acts only when the bean is non-null and has at least one side set. The message must then be
     * non-null. The existing remote extension map is reused when present, otherwise a new one is
     * created, and it is set back on the message afterwards.
     */
    public static void addBubble(EnergyQMDBean energyQMDBean, IMMessage message) {
        if (energyQMDBean != null && (energyQMDBean.getBleft() != null || energyQMDBean.getBright() != null)) {
            Map<String, Object> local_ext = message.getRemoteExtension();
            if (local_ext == null) {
                local_ext = new HashMap<>();
            }
            if (energyQMDBean.getBleft() != null) {
                // Each side is stored as a JSON string under its key, replacing any earlier value
                // under that key.
                local_ext.put("bleft", new Gson().toJson(energyQMDBean.getBleft()));
            }
            if (energyQMDBean.getBright() != null) {
                local_ext.put("bright", new Gson().toJson(energyQMDBean.getBright()));
            }
            message.setRemoteExtension(local_ext);
        }
    }
}
