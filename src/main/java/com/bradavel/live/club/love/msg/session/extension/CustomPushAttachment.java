/*
 * Stores the received data object itself and sends it back unchanged.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Type 8: a push message from the server; its data is kept as it came.
 */
public class CustomPushAttachment extends CustomAttachment {
    private JSONObject data;

    public CustomPushAttachment() {
        super(8);
    }

    @Override
    protected JSONObject packData() {
        // Before any parse, the data sent is an empty object, never null.
        return data == null ? new JSONObject() : data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }
}
