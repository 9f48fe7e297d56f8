/*
 * Carries one string, msg, on an attachment built with 12; packData and parseData write and read
 * it under the key msg, and an absent key reads back as null.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

public class IMWarnAttachment extends CustomAttachment {
    private String msg;

    public IMWarnAttachment() {
        super(12);
    }

    public String getMsg() {
        return msg;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString("msg");
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
