// Stand-in for the IM UI kit's IMSendGiftNewBean: the server's answer to a sent gift.
package com.netease.nim.uikit.bean;

import java.io.Serializable;

public class IMSendGiftNewBean implements Serializable {
    /** The backpack item sent, and how many of it are left. */
    private int id;
    private int _num;
    private int _mycoin;
    /** 1 when the item starts a video call instead of being a gift. */
    private int isim;
    private String giftID;
    private String svgaUrl;
    private int wealthLevel;
    private int charmLevel;

    public int getId() {
        return id;
    }

    public int get_num() {
        return _num;
    }

    public int get_mycoin() {
        return _mycoin;
    }

    public int getIsim() {
        return isim;
    }

    public String getGiftID() {
        return giftID;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }
}
