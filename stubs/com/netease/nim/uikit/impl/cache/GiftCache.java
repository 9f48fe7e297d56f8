// Stand-in for the IM UI kit's GiftCache: the gift lists the gift dialog and the chat screens show.
// update() fills it from the server's gift list (IMGiftBean); clear() empties it.
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.bean.IMGiftBean;

import java.util.ArrayList;
import java.util.List;

public class GiftCache {
    private static final GiftCache INSTANCE = new GiftCache();

    private final List<IMGiftBean.IMGift> giftList = new ArrayList<>();
    private final List<IMGiftBean.IMGift> specialGiftList = new ArrayList<>();
    private final List<IMGiftBean.IMGift> offGiftList = new ArrayList<>();
    private IMGiftBean.IMGift flower;

    public static GiftCache getInstance() {
        return INSTANCE;
    }

    public synchronized void update(IMGiftBean gifts) {
        clear();
        if (gifts.getGift() != null) {
            giftList.addAll(gifts.getGift());
        }
        if (gifts.getSpecial_gift() != null) {
            specialGiftList.addAll(gifts.getSpecial_gift());
        }
        if (gifts.getOff_gift() != null) {
            offGiftList.addAll(gifts.getOff_gift());
        }
        flower = gifts.getFlower();
    }

    public synchronized void clear() {
        giftList.clear();
        specialGiftList.clear();
        offGiftList.clear();
        flower = null;
    }

    public synchronized List<IMGiftBean.IMGift> getGiftList() {
        return new ArrayList<>(giftList);
    }

    public synchronized List<IMGiftBean.IMGift> getSpecialGiftList() {
        return new ArrayList<>(specialGiftList);
    }

    public synchronized List<IMGiftBean.IMGift> getOffGiftList() {
        return new ArrayList<>(offGiftList);
    }

    public synchronized IMGiftBean.IMGift getFlower() {
        return flower;
    }
}
