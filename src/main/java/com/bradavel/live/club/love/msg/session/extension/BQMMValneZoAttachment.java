/*
 * Holds one BQMMContent and copies its seven fields to and from the data object under keys of the
 * same names. The protected constructor lets subclasses reuse these fields under their own type
 * code, as DynamicCommentAttachment does with 7.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.bradavel.keep.bqmm.BQMMContent;

/**
 * Type 2: a sticker or GIF from the emoji store; its content travels as the data object's fields.
 */
public class BQMMValneZoAttachment extends CustomAttachment {
    private BQMMContent content;

    public BQMMValneZoAttachment() {
        super(2);
    }

    protected BQMMValneZoAttachment(int type) {
        super(type);
    }

    public BQMMContent getBQMMContent() {
        return content;
    }

    public void setBQMMContent(BQMMContent content) {
        this.content = content;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // With no content the data is an empty object, and parsing that back gives a BQMMContent
        // with zero, false and null fields rather than null.
        if (content != null) {
            data.put("type", content.getType());
            data.put("content", content.getContent());
            data.put("pushContent", content.getPushContent());
            data.put("imageId", content.getImageId());
            data.put("width", content.getWidth());
            data.put("height", content.getHeight());
            data.put("animated", content.isAnimated());
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A fresh content object replaces any earlier one; missing numeric keys read as 0 and
        // animated reads as false.
        content = new BQMMContent();
        content.setType(data.getIntValue("type"));
        content.setContent(data.getString("content"));
        content.setPushContent(data.getString("pushContent"));
        content.setImageId(data.getString("imageId"));
        content.setWidth(data.getIntValue("width"));
        content.setHeight(data.getIntValue("height"));
        content.setAnimated(data.getBooleanValue("animated"));
    }
}
