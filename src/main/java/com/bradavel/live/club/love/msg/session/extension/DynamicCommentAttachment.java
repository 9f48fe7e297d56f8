/*
 * Adds a Dynamic to the sticker content fields it inherits, stored as a nested "dynamic" object
 * beside them.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.google.gson.Gson;

/**
 * Type 7: a comment on a dynamic, sent to its owner; the comment text is the content's text.
 */
public class DynamicCommentAttachment extends BQMMValneZoAttachment {
    private Dynamic dynamic;

    public DynamicCommentAttachment() {
        super(7);
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = super.packData();
        if (dynamic != null) {
            // Gson serialises the Dynamic and fastjson reparses the text, so it nests as an
            // object, not a string. parseData reverses the same two steps, so the Dynamic's keys
            // are the names Gson gives them.
            data.put("dynamic", JSONObject.parseObject(new Gson().toJson(dynamic)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        JSONObject object = data.getJSONObject("dynamic");
        dynamic = object == null ? null : new Gson().fromJson(object.toJSONString(), Dynamic.class);
    }
}
