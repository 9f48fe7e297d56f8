/*
 * Loads the showing packages once, in onCreate, for a hidden SortListView through
 * SortingPackagesCallback, with SortingMoveListener handling drops. On each pause, if orderChanged
 * is set, it sends the adapter's guids in their current order to reorderShowing and clears the
 * flag.
 */
package com.valnezo.store.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.packagelist.PackageAdapter;
import com.ixdetec.bqmmsdk.widget.sort.SortListView;
import com.valnezo.sdk.action.ActivityHelper;
import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.store.StoreManager;
import com.valnezo.store.model.emoji.EmojiPackageModel;

import java.util.ArrayList;

/**
 * Lets the user drag the downloaded packages into a new order, saved when the page closes.
 */
public class DTStorePackageSortingActivity extends Activity {
    /**
     * A horizontal bar holding one TextView, exposed as titleView for other code to set.
     */
    static class TitleBar extends LinearLayout {
        final TextView titleView;

        TitleBar(Context context) {
            super(context);
            titleView = new TextView(context);
            addView(titleView);
        }
    }

    TitleBar titleBar;
    SortListView packageList;
    PackageAdapter adapter;
    /**
     * Read and cleared only in onPause here; while it is false, pausing saves nothing.
     */
    boolean orderChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        layout.addView(titleBar);
        packageList = new SortListView(this);
        packageList.setVisibility(View.GONE);
        packageList.setDropListener(new SortingMoveListener(this));
        layout.addView(packageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        SortingPackagesCallback callback = new SortingPackagesCallback(this);
        // Unlike the settings page, this loads only on create, so the order the user has dragged
        // is not reloaded over on resume.
        StoreManager.useResourceStore(manager -> manager.loadShowingPackages(new ResourceCallback<ArrayList<EmojiPackageModel>>() {
            @Override
            public void onResult(ArrayList<EmojiPackageModel> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        }, null));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // adapter stays null until the packages arrive, and then there is nothing to save; the
        // order sent is the adapter's item order, e.g. guids [b, a, c] after b is dragged to the
        // top.
        if (orderChanged && adapter != null) {
            ArrayList<String> order = new ArrayList<>();
            for (EmojiPackageModel model : adapter.getItems()) {
                order.add(model.getGuid());
            }
            StoreManager.useResourceStore(manager -> manager.reorderShowing(order));
            // Cleared after saving, so a later pause without new moves sends nothing.
            orderChanged = false;
        }
    }
}
