// Stand-in for the IM SDK's custom attachment parser type
// (com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser): turns the JSON of a custom message
// back into the app's attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
