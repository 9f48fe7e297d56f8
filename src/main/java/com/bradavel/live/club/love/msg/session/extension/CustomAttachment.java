/*
 * Subclasses supply only parseData and packData, and fromJson and toJson wrap those two around the
 * type code.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the app's custom message attachments: a type code and a data object, sent as
 * {"type": type, "data": {...}}. CustomAttachParser picks the subclass by the type and hands it the
 * data. A subclass may override getType with a value of its own; what is sent is always the code
 * given here.
 */
public abstract class CustomAttachment implements MsgAttachment {
    /**
     * The code that toJson sends, set by the constructor.
     */
    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * A null data object leaves every field at its default, so a subclass's parseData never sees
     * null.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is not used, so the JSON is the same whether it is sent or stored.
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
