/*
 * Turns download and click events on shop package items into stats posts. Both methods send the
 * same payload, which holds the package and category ids plus the item's index and promotion
 * value. They differ only in the event type, so the two kinds of report can be told apart.
 */
package com.valnezo.store.activity;

import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;
import com.ixdetec.bqmmsdk.packagelist.shop.PackageItemListener;

class ShopPackageListener
    implements PackageItemListener
{

    final DTStorePackageListActivity activity;

    ShopPackageListener(DTStorePackageListActivity dtstorepackagelistactivity)
    {
        activity = dtstorepackagelistactivity;
    }

    @Override
    public void onPackageDownload(String packageId, String categoryId, int index, int promotion)
    {
        JsonObjectBuilder payload = new JsonObjectBuilder();
        payload.putValue("packageId", packageId);
        payload.putValue("categoryId", categoryId);
        // Index and promotion go in as numbers through putInt, while the two ids go in as strings
        // through putValue.
        payload.putInt("index", index);
        payload.putInt("promotion", promotion);
        StoreManager.postLoad(EventType.downloadPackageOnShopPage.toString(), payload);
    }

    @Override
    public void onPackageClick(String packageId, String categoryId, int index, int promotion)
    {
        JsonObjectBuilder payload = new JsonObjectBuilder();
        payload.putValue("packageId", packageId);
        payload.putValue("categoryId", categoryId);
        payload.putInt("index", index);
        payload.putInt("promotion", promotion);
        StoreManager.postLoad(EventType.clickPackageItemOnShopPage.toString(), payload);
    }
}
