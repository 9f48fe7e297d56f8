// Stand-in for the IM UI kit's IMGiftBean: the gifts that can be sent in a chat, as GiftCache
// keeps them (regular, special, retired, and the flower).
package com.netease.nim.uikit.bean;

import com.bradavel.keep.bean.GiftModel;

import java.util.List;

public class IMGiftBean {
    private List<IMGift> gift;
    private List<IMGift> special_gift;
    private List<IMGift> off_gift;
    private IMGift flower;

    public List<IMGift> getGift() {
        return gift;
    }

    public List<IMGift> getSpecial_gift() {
        return special_gift;
    }

    public List<IMGift> getOff_gift() {
        return off_gift;
    }

    public IMGift getFlower() {
        return flower;
    }

    public static class IMGift extends GiftModel {
        private String giftid;

        public String getGiftid() {
            return giftid;
        }
    }
}
