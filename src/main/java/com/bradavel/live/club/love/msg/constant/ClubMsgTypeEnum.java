/*
 * Maps a NIM message onto the app's own message categories, each carrying a distinct numeric code
 * and a label. The public classifier reads the message's SDK type and attachment and hands them to
 * a private resolver: built-in SDK types map one to one, custom messages are told apart by the
 * runtime class of their attachment, and anything unmatched falls back to a generic constant.
 * isBarMessage builds on that classification.
 */
package com.bradavel.live.club.love.msg.constant;

import com.bradavel.live.club.love.msg.session.extension.AVChatCustomAttachment;
import com.bradavel.live.club.love.msg.session.extension.BQMMValneZoAttachment;
import com.bradavel.live.club.love.msg.session.extension.CustomPushAttachment;
import com.bradavel.live.club.love.msg.session.extension.DynamicCommentAttachment;
import com.bradavel.live.club.love.msg.session.extension.DynamicGiftAttachment;
import com.bradavel.live.club.love.msg.session.extension.GiftAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMTipsWarnAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnPayAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnWordsAttachment;
import com.bradavel.live.club.love.msg.session.extension.SystemTipsAttachment;
import com.bradavel.live.club.love.msg.session.extension.TruthAttachment;
import com.bradavel.live.club.love.msg.session.extension.TruthQuestionAttachment;
import com.bradavel.live.club.love.msg.session.extension.TruthTipsAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public enum ClubMsgTypeEnum {

    /**
     * 未定义
     */
    undef(-1, "Unknown"),
    /**
     * 文本
     */
    text(0, ""),
    /**
     * 图片
     */
    image(1, "图片"),
    /**
     * 语音
     */
    audio(2, "语音"),
    /**
     * 视频
     */
    video(3, "视频"),
    /**
     * 位置
     */
    location(4, "位置"),
    /**
     * 通知
     */
    notification(5, "通知消息"),
    /**
     * 文件
     */
    file(6, "文件"),
    /**
     * 音视频通话
     */
    avchat(7, "音视频通话"),
    avchat_audio(8, "音频通话"),
    avchat_video(9, "视频通话"),
    /**
     * 提醒
     */
    tip(10, "提醒消息"),
    /**
     * 自定义
     */
    custom(100, "自定义消息"),
    /**
     * 自定义礼物消息
     */
    custom_gift(1001, "礼物消息"),
    custom_truth_request(1002, "私密真心话,发起"),
    custom_truth_question(1003, "私密真心话,问答"),
    custom_bqmm_big_face(1004, "表情云大表情消息"),
    custom_system_tips(1005, "系统提示能量，豆，亲密度变化通知"),
    custom_bar_text(1006, "阅后即焚，文本"),
    custom_bar_audio(1007, "阅后即焚，语音"),
    custom_bar_image(1008, "阅后即焚，图片"),
    custom_warn(1009, "IM警告消息"),
    custom_tips(1010, "IM提示消息"),
    custom_huati(1011, "趣味话题"),
    custom_kefu(1012, "客服消息"),
    custom_dynamic_gift(1013, "动态礼物消息"),
    custom_dynamic_comment(1014, "动态评论消息"),
    custom_push(1015, "推送消息"),
    custom_truth_tips(999, "真心话");

    /**
     * Numeric code returned by getValue; codes are not in declaration order, as custom_truth_tips
     * uses 999 after the 1001 to 1015 range.
     */
    private final int value;

    /**
     * Label text given per constant; it is package-private, so only code in this package can read
     * it.
     */
    final String sendMessageTip;

    ClubMsgTypeEnum(int value, String sendMessageTip) {
        this.value = value;
        this.sendMessageTip = sendMessageTip;
    }

    /**
     * Compares the SDK type against each built-in type in turn; a null type or any type not listed
     * falls through every comparison to undef.
     */
    private static ClubMsgTypeEnum getClubMsgTypeEnum(MsgTypeEnum mte, MsgAttachment attachment) {

        if (mte == MsgTypeEnum.text) {
            return text;
        } else if (mte == MsgTypeEnum.image) {
            return image;
        } else if (mte == MsgTypeEnum.audio) {
            return audio;
        } else if (mte == MsgTypeEnum.video) {
            return video;
        } else if (mte == MsgTypeEnum.location) {
            return location;
        } else if (mte == MsgTypeEnum.notification) {
            return notification;
        } else if (mte == MsgTypeEnum.file) {
            return file;
        } else if (mte == MsgTypeEnum.tip) {
            return tip;
        } else if (mte == MsgTypeEnum.custom) {
            // For custom messages the attachment is tested with instanceof in a fixed order and
            // the first match wins, so a class matching several checks gets the earliest one; a
            // null attachment skips all checks and yields custom.
            if (attachment != null) {
                if (attachment instanceof GiftAttachment) {
                    // Nested inside the GiftAttachment check, so custom_dynamic_gift needs an
                    // attachment that passes both tests; a GiftAttachment that is not a
                    // DynamicGiftAttachment gets custom_gift.
                    if (attachment instanceof DynamicGiftAttachment) {
                        return custom_dynamic_gift;
                    }
                    return custom_gift;
                }
                if (attachment instanceof TruthAttachment) {
                    return custom_truth_request;
                }
                if (attachment instanceof TruthQuestionAttachment) {
                    return custom_truth_question;
                }
                if (attachment instanceof BQMMValneZoAttachment) {
                    // DynamicCommentAttachment is checked inside the BQMMValneZoAttachment branch,
                    // so it is matched only as that subtype.
                    if (attachment instanceof DynamicCommentAttachment) {
                        return custom_dynamic_comment;
                    }
                    return custom_bqmm_big_face;
                }
                if (attachment instanceof SystemTipsAttachment) {
                    return custom_system_tips;
                }

                if (attachment instanceof CustomPushAttachment) {
                    return custom_push;
                }

                // Three warning attachment classes share one category.
                if (attachment instanceof IMWarnPayAttachment || attachment instanceof IMWarnWordsAttachment || attachment instanceof IMWarnAttachment) {
                    return custom_warn;
                }
                if (attachment instanceof IMTipsWarnAttachment) {
                    return custom_tips;
                }
                if (attachment instanceof AVChatCustomAttachment) {
                    // Type code 3 selects the audio call category; every other value, for example
                    // 0 or 2, yields avchat_video.
                    if (((AVChatCustomAttachment) attachment).getType() == 3) {
                        return avchat_audio;
                    } else {
                        return avchat_video;
                    }
                }

                // Checked last among the attachment tests, so it applies only when none of the
                // earlier classes matched.
                if (attachment instanceof TruthTipsAttachment) {
                    return custom_truth_tips;
                }
            }
            // Reached for a custom message with no attachment or with an attachment of an unlisted
            // class.
            return custom;
        }

        return undef;
    }

    /**
     * Entry point; message must be non-null because its getters are called directly.
     */
    public static ClubMsgTypeEnum getClubMsgTypeEnum(IMMessage message) {
        return getClubMsgTypeEnum(message.getMsgType(), message.getAttachment());
    }

    /**
     * True only when the classification from getClubMsgTypeEnum is one of the three custom_bar_*
     * constants.
     */
    public static boolean isBarMessage(IMMessage message) {
        ClubMsgTypeEnum messageType = getClubMsgTypeEnum(message);
        return (messageType == custom_bar_audio) ||
                (messageType == custom_bar_image) ||
                (messageType == custom_bar_text);
    }

    /**
     * Returns the constant's numeric code, for example 1009 for custom_warn.
     */
    public final int getValue() {
        return value;
    }
}
