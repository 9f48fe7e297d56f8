/*
 * Extends the gift fields with a Dynamic nested under the "dynamic" key, converted with Gson both
 * ways as in DynamicCommentAttachment. There is no setter, so the Dynamic is only filled by
 * parseData.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.google.gson.Gson;

/**
 * Type 6: a gift sent on a dynamic, with the dynamic it was sent on.
 */
public class DynamicGiftAttachment extends GiftAttachment {
    private Dynamic dynamic;

    public DynamicGiftAttachment() {
        super(6);
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = super.packData();
        if (dynamic != null) {
            data.put("dynamic", JSONObject.parseObject(new Gson().toJson(dynamic)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        JSONObject object = data.getJSONObject("dynamic");
        // A message without the key leaves dynamic null.
        dynamic = object == null ? null : new Gson().fromJson(object.toJSONString(), Dynamic.class);
    }
}
