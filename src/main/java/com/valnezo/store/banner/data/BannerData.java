/*
 * Holds one banner entry as a shop item, an ad image with its decoded frame, or a bare banner id.
 * Each constructor fills only its form's fields and nulls the rest, so readers tell the form by
 * which field is non-null.
 */
package com.valnezo.store.banner.data;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.content.item.ShopItem;
import com.valnezo.core.service.model.ad.ImageSource;

public class BannerData {
    public final ShopItem shopItem;
    public final ImageSource adItem;
    public final DecodedFrame resourceItem;
    public final Integer bannerId;

    public BannerData(ShopItem mShopItem){
        bannerId = null;
        shopItem = mShopItem;
        adItem = null;
        resourceItem = null;
    }

    public BannerData(ImageSource mAdItem, DecodedFrame mResourceItem){
        bannerId = null;
        shopItem = null;
        adItem = mAdItem;
        resourceItem = mResourceItem;
    }

    public BannerData(Integer mBannerId){
        bannerId = mBannerId;
        shopItem = null;
        adItem = null;
        resourceItem = null;
    }
}
