/*
 * Keeps the twelve gift fields and copies them one for one to and from the data object under their
 * own names. DynamicGiftAttachment reuses them through the protected constructor under type 6.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Type 1: a gift sent in chat. The sender sees giftName, the receiver t_giftName and what the gift
 * earned them (bean, or the coin_type text); winCoin, supergift, svgaurl, effect and is_mp4 drive the
 * gift animation of a call.
 */
public class GiftAttachment extends CustomAttachment {
    private String giftID;
    private String giftName;
    private String t_giftName;
    private int giftNum;
    private String pic;
    private String coin_type;
    private int bean;
    private int winCoin;
    private int supergift;
    private String svgaurl;
    private int effect;
    private int is_mp4;

    /**
     * Type 1 is the code CustomAttachParser maps back to this class.
     */
    public GiftAttachment() {
        super(1);
    }

    /**
     * For subclasses that keep these fields under another code; that code must also get a case in
     * CustomAttachParser.
     */
    protected GiftAttachment(int type) {
        super(type);
    }

    public String getGiftID() {
        return giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getT_giftName() {
        return t_giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getPic() {
        return pic;
    }

    public String getCoin_type() {
        return coin_type;
    }

    public int getBean() {
        return bean;
    }

    public int getWinCoin() {
        return winCoin;
    }

    public int getSupergift() {
        return supergift;
    }

    public String getSvgaurl() {
        return svgaurl;
    }

    public int getEffect() {
        return effect;
    }

    public int getIs_mp4() {
        return is_mp4;
    }

    @Override
    protected JSONObject packData() {
        // All twelve keys are put every time, even unset ones, so unset ints go out as 0 and a
        // receiver cannot tell them from a real 0.
        JSONObject data = new JSONObject();
        data.put("giftID", giftID);
        data.put("giftName", giftName);
        data.put("t_giftName", t_giftName);
        data.put("giftNum", giftNum);
        data.put("pic", pic);
        data.put("coin_type", coin_type);
        data.put("bean", bean);
        data.put("winCoin", winCoin);
        data.put("supergift", supergift);
        data.put("svgaurl", svgaurl);
        data.put("effect", effect);
        data.put("is_mp4", is_mp4);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A key missing on receipt gives null for the text fields and 0 for the numbers; for
        // example, a message without is_mp4 reads as 0.
        giftID = data.getString("giftID");
        giftName = data.getString("giftName");
        t_giftName = data.getString("t_giftName");
        giftNum = data.getIntValue("giftNum");
        pic = data.getString("pic");
        coin_type = data.getString("coin_type");
        bean = data.getIntValue("bean");
        winCoin = data.getIntValue("winCoin");
        supergift = data.getIntValue("supergift");
        svgaurl = data.getString("svgaurl");
        effect = data.getIntValue("effect");
        is_mp4 = data.getIntValue("is_mp4");
    }
}
