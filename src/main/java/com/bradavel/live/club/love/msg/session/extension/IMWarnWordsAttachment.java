/*
 * Has no fields of its own; it is built with the value 11, and packData always returns a new empty
 * JSON object.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

public class IMWarnWordsAttachment extends CustomAttachment {
    public IMWarnWordsAttachment() {
        super(11);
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
