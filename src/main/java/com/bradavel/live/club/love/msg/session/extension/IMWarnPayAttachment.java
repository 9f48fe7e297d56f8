/*
 * Has no fields of its own; it is built with the value 10, and packData always returns a new empty
 * JSON object.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

public class IMWarnPayAttachment extends CustomAttachment {
    public IMWarnPayAttachment() {
        super(10);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
    }
}
