// Stand-in for the IM UI kit's GiftCache: the gift lists the gift dialog and the chat screens show.
// load() asks the app's server for its gift list (GIFT_LIST, IMGiftBean) and update() keeps it; the
// kit loads it when it starts (NimUIKit.init) and again after each clear(), as the gift dialog
// clears it when it closes.
package com.netease.nim.uikit.impl.cache;

import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.bean.IMGiftBean;

import java.util.ArrayList;
import java.util.List;

import app.net.response.BaseResponse;

public class GiftCache {
    /** The server's gift list. */
    public static final String GIFT_LIST = "/gift/list";

    private static final GiftCache INSTANCE = new GiftCache();

    private final List<IMGiftBean.IMGift> giftList = new ArrayList<>();
    private final List<IMGiftBean.IMGift> specialGiftList = new ArrayList<>();
    private final List<IMGiftBean.IMGift> offGiftList = new ArrayList<>();
    private IMGiftBean.IMGift flower;

    /** The server's answer to GIFT_LIST. */
    public static class GiftListResponse extends BaseResponse {
        private IMGiftBean data;
    }

    public static GiftCache getInstance() {
        return INSTANCE;
    }

    public void load() {
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(GIFT_LIST), new RequestParams(), new JsonResponseHandler(GiftListResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getResult() == 1 && ((GiftListResponse) response).data != null) {
                    update(((GiftListResponse) response).data);
                }
            }
        });
    }

    public synchronized void update(IMGiftBean gifts) {
        empty();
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

    /** Empties the lists; they are loaded again. */
    public void clear() {
        empty();
        load();
    }

    private synchronized void empty() {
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
