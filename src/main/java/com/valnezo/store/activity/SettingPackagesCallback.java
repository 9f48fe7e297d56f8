/*
 * Receives the package list for the settings screen and shows it on the main thread. The list
 * adapter is created on the first non-null result and refreshed on later ones. Failures are
 * ignored, so the list keeps whatever it showed before.
 */
package com.valnezo.store.activity;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.callback.ResultCallback;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.ixdetec.bqmmsdk.packagelist.PackageListAdapter;

import java.util.ArrayList;

class SettingPackagesCallback
    implements ResultCallback<ArrayList<EmojiPackageModel>>
{

    final DTStorePackageSettingActivity activity;

    private void showPackages(ArrayList arraylist)
    {
        // A null result is still stored on the activity, but the adapter and the list's visibility
        // are then left as they were.
        activity.packages = arraylist;
        if (activity.packages != null)
        {
            if (activity.adapter == null)
            {
                activity.adapter = new PackageListAdapter(activity.packages, activity);
                activity.packageList.setAdapter(activity.adapter);
            } else
            {
                activity.adapter.setPackages(activity.packages);
            }
            activity.packageList.setVisibility(0);
        }
    }

    @Override
    public void onSuccess(final ArrayList<EmojiPackageModel> packages)
    {
        // The list and adapter are changed inside a runnable run on the main thread, not on the
        // thread that delivered the result.
        ExecutorUtils.runOnMainThread(new Runnable() {

            @Override
            public void run()
            {
                showPackages(packages);
            }
        });
    }

    @Override
    public void onFailure(int code, String message)
    {
    }

    SettingPackagesCallback(DTStorePackageSettingActivity dtstorepackagesettingactivity)
    {
        activity = dtstorepackagesettingactivity;
    }
}
