/*
 * Carries four string values, msg, extend, tips_from and tips_to, on an attachment built by
 * passing 300 to CustomAttachment. packData writes them under keys spelled like the fields and
 * parseData reads the same keys back, so a renamed key must change in both.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

public class IMCustomAttachment extends CustomAttachment {
    private String extend;
    private String msg;

    private String tips_from;

    private String tips_to;

    public IMCustomAttachment() {
        super(300);
    }

    public String getExtend() {
        return extend;
    }

    public String getMsg() {
        return msg;
    }

    public String getTips_from() {
        return tips_from;
    }

    public String getTips_to() {
        return tips_to;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", msg);
        jsonObject.put("extend", extend);
        jsonObject.put("tips_from", tips_from);
        jsonObject.put("tips_to", tips_to);

        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every field is assigned here, and fastjson's getString gives null for an absent key, so
        // a reused instance keeps nothing from an earlier payload.
        msg = data.getString("msg");
        extend = data.getString("extend");
        tips_from = data.getString("tips_from");
        tips_to = data.getString("tips_to");
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTips_from(String tips_from) {
        this.tips_from = tips_from;
    }

    public void setTips_to(String tips_to) {
        this.tips_to = tips_to;
    }
}
