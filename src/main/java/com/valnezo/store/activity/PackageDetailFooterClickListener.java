/*
 * Click handler for the package detail screen's footer: each tap starts the package list screen,
 * with the detail activity it was given as the starting context.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

/**
 * The footer opens the store's package list.
 */
class PackageDetailFooterClickListener implements View.OnClickListener {
    final DTStorePackageDetailActivity activity;

    PackageDetailFooterClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DTStorePackageListActivity.class));
    }
}
