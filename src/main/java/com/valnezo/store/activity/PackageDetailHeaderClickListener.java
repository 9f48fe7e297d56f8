/*
 * Click handler for the package detail screen's header: each tap calls loadPackageInfo on the
 * detail activity, so the same request simply runs again.
 */
package com.valnezo.store.activity;

import android.view.View;

/**
 * The header's button loads the package's details again after a failure.
 */
class PackageDetailHeaderClickListener implements View.OnClickListener {
    final DTStorePackageDetailActivity activity;

    PackageDetailHeaderClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadPackageInfo();
    }
}
