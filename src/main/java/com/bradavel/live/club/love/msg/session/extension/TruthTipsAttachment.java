/*
 * Holds two strings, guideTips and actionTips, as a custom attachment built with code 999, and
 * copies them to and from JSON under the same key names. parseData has no try block, so getString
 * simply yields null for a missing key.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

public class TruthTipsAttachment extends CustomAttachment {
    private String actionTips;
    private String guideTips ;

    public TruthTipsAttachment() {
        super(999);
    }

    public String getActionTips() {
        return actionTips;
    }

    public String getGuideTips() {
        return guideTips;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("guideTips", guideTips);
        jsonObject.put("actionTips", actionTips);

        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.guideTips = data.getString("guideTips");
        this.actionTips = data.getString("actionTips");
    }


    public void setActionTips(String actionTips) {
        this.actionTips = actionTips;
    }

    public void setGuideTips(String guideTips) {
        this.guideTips = guideTips;
    }
}
