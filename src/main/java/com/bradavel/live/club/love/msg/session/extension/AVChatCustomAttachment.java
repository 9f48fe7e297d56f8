/*
 * Carries a call record as the data fields type and msg, written by packData and read back by
 * parseData under the same keys.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Type 3: the record of a call in chat. getType gives the call's own type from the data (3 audio,
 * 4 video) and msg its outcome as the server words it.
 */
public class AVChatCustomAttachment extends CustomAttachment {
    private int callType;
    private String msg;

    public AVChatCustomAttachment() {
        super(3);
    }

    /**
     * toJson still sends under the base code 3; this only changes what getType reports, and a
     * message without a type key makes it 0.
     */
    @Override
    public int getType() {
        return callType;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("type", callType);
        data.put("msg", msg);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        callType = data.getIntValue("type");
        msg = data.getString("msg");
    }
}
