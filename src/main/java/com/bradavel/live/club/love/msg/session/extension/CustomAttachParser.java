/*
 * Maps each type code to its attachment subclass, then lets that subclass fill itself from the
 * data object through fromJson. packData does the reverse for CustomAttachment.toJson: it wraps a
 * type and a data object into the JSON string that parse later reads. A new attachment needs both
 * a subclass and a case here, or its messages come back as null.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Reads a custom message's {"type": .., "data": {..}} back into its attachment. An unknown type or
 * unreadable JSON gives null.
 */
public class CustomAttachParser implements MsgAttachmentParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            // Null input or input that is not a JSON object ends in an exception, which the catch
            // below logs, so parse returns null. A missing type key reads as 0, which no case
            // takes, so the result is also null.
            JSONObject object = JSON.parseObject(json);
            int type = object.getIntValue(KEY_TYPE);
            switch (type) {
                case 1:
                    attachment = new GiftAttachment();
                    break;
                case 2:
                    attachment = new BQMMValneZoAttachment();
                    break;
                case 3:
                    attachment = new AVChatCustomAttachment();
                    break;
                case 4:
                    attachment = new TruthAttachment();
                    break;
                case 5:
                    attachment = new TruthQuestionAttachment();
                    break;
                case 6:
                    attachment = new DynamicGiftAttachment();
                    break;
                case 7:
                    attachment = new DynamicCommentAttachment();
                    break;
                case 8:
                    attachment = new CustomPushAttachment();
                    break;
                case 10:
                    attachment = new IMWarnPayAttachment();
                    break;
                case 11:
                    attachment = new IMWarnWordsAttachment();
                    break;
                case 12:
                    attachment = new IMWarnAttachment();
                    break;
                case 13:
                    attachment = new IMTipsWarnAttachment();
                    break;
                case 300:
                    attachment = new IMCustomAttachment();
                    break;
                case 999:
                    attachment = new TruthTipsAttachment();
                    break;
                default:
                    // the system tips: 32, 33 and 201 to 234
                    if (type == 32 || type == 33 || (type >= 201 && type <= 234)) {
                        // SystemTipsAttachment keeps the code it was given, so one class serves
                        // the whole range. For example, 215 gets a SystemTipsAttachment(215),
                        // while 200 or 235 gives null, and so does 9.
                        attachment = new SystemTipsAttachment(type);
                    }
                    break;
            }
            if (attachment != null) {
                // A missing data key passes null, which fromJson skips, leaving the subclass's
                // defaults. If filling the data throws, the exception is logged, and the
                // attachment already made above is still returned.
                attachment.fromJson(object.getJSONObject(KEY_DATA));
            }
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the output carries only the type key, e.g. {"type":8}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
