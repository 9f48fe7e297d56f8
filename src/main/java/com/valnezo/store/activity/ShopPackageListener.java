package com.valnezo.store.activity;

import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;
import com.ixdetec.bqmmsdk.packagelist.shop.PackageItemListener;

/**
 * Turns shop list download and click callbacks into stats events that share one payload layout.
 */
class ShopPackageListener
    implements PackageItemListener
{

    final DTStorePackageListActivity activity;

    ShopPackageListener(DTStorePackageListActivity dtstorepackagelistactivity)
    {
        activity = dtstorepackagelistactivity;
    }

    @Override
    public void onPackageDownload(String s, String s1, int i, int j)
    {
        // The arguments map in order to packageId, categoryId, index and promotion; keep this
        // order in step with onPackageClick.
        JsonObjectBuilder jsonobjectbuilder = new JsonObjectBuilder();
        jsonobjectbuilder.putValue("packageId", s);
        jsonobjectbuilder.putValue("categoryId", s1);
        jsonobjectbuilder.putInt("index", i);
        jsonobjectbuilder.putInt("promotion", j);
        StoreManager.postLoad(EventType.downloadPackageOnShopPage.toString(), jsonobjectbuilder);
    }

    @Override
    public void onPackageClick(String s, String s1, int i, int j)
    {
        JsonObjectBuilder jsonobjectbuilder = new JsonObjectBuilder();
        jsonobjectbuilder.putValue("packageId", s);
        jsonobjectbuilder.putValue("categoryId", s1);
        jsonobjectbuilder.putInt("index", i);
        jsonobjectbuilder.putInt("promotion", j);
        StoreManager.postLoad(EventType.clickPackageItemOnShopPage.toString(), jsonobjectbuilder);
    }
}
