/*
 * Shows the user's packages on the sorting screen once they are loaded. Results are handed to the
 * main thread. A non-empty list gets a drag-enabled adapter, which is created once and then
 * refilled, and a sorting hint in the title bar. An empty or null list, or a failed load, puts the
 * empty hint in the title instead.
 */
package com.valnezo.store.activity;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.callback.ResultCallback;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.ixdetec.bqmmsdk.packagelist.PackageAdapter;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds;

import java.util.ArrayList;

class SortingPackagesCallback
    implements ResultCallback<ArrayList<EmojiPackageModel>>
{

    final DTStorePackageSortingActivity activity;

    private void showEmptyState()
    {
        activity.titleBar.titleView.setText(ResourceIds.Strings.emptyHint);
    }

    private void showPackageList(ArrayList arraylist)
    {
        if (arraylist != null && arraylist.size() > 0)
        {
            activity.titleBar.titleView.setText(ResourceIds.Strings.sortingHint);
            if (activity.adapter == null)
            {
                activity.adapter = new PackageAdapter(arraylist, activity);
                activity.packageList.setAdapter(activity.adapter);
                // Dragging is switched on only when the adapter is first made; later refreshes
                // leave the list's drag state alone.
                activity.packageList.setDragEnabled(true);
            } else
            {
                activity.adapter.setItems(arraylist);
            }
            activity.packageList.setVisibility(0);
            return;
        } else
        {
            // The list's visibility is not changed here, so a list shown by an earlier result
            // stays visible under the empty hint.
            activity.titleBar.titleView.setText(ResourceIds.Strings.emptyHint);
            return;
        }
    }

    @Override
    public void onSuccess(final ArrayList<EmojiPackageModel> packages)
    {
        ExecutorUtils.mainHandler.post(new Runnable() {

            @Override
            public void run()
            {
                showPackageList(packages);
            }
        });
    }

    @Override
    public void onFailure(int code, String message)
    {
        ExecutorUtils.mainHandler.post(new Runnable() {

            @Override
            public void run()
            {
                showEmptyState();
            }
        });
    }

    SortingPackagesCallback(DTStorePackageSortingActivity dtstorepackagesortingactivity)
    {
        activity = dtstorepackagesortingactivity;
    }
}
