/*
 * Holds four string values, msg, tuid, uri_param and uri_type, behind plain getters and setters on
 * an attachment built by passing 13 to CustomAttachment.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

public class IMTipsWarnAttachment extends CustomAttachment {
    private String msg;
    /**
     * Kept as a String here, while SystemTipsAttachment stores its tuid as an int.
     */
    private String tuid;
    private String uri_param;
    private String uri_type;

    public IMTipsWarnAttachment() {
        // The value is fixed, unlike SystemTipsAttachment, whose constructor takes it from the
        // caller.
        super(13);
    }

    public String getMsg() {
        return msg;
    }

    public String getTuid() {
        return tuid;
    }

    public String getUri_param() {
        return uri_param;
    }

    public String getUri_type() {
        return uri_type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public void setUri_type(String uri_type) {
        this.uri_type = uri_type;
    }
}
