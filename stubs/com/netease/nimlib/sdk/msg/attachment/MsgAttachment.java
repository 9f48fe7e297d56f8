// Stand-in for the IM SDK's attachment type (com.netease.nimlib.sdk.msg.attachment.MsgAttachment).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** The attachment as the JSON text that travels with the message. */
    String toJson(boolean send);
}
