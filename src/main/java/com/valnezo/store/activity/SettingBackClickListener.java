/*
 * Handles the back button on the package settings screen by running the activity's back handling
 * and then posting the clickBackOnMyEmojisPage stats event.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;

class SettingBackClickListener
    implements View.OnClickListener
{

    final DTStorePackageSettingActivity activity;

    SettingBackClickListener(DTStorePackageSettingActivity dtstorepackagesettingactivity)
    {
        activity = dtstorepackagesettingactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
        StoreManager.postText(EventType.clickBackOnMyEmojisPage.toString());
    }
}
