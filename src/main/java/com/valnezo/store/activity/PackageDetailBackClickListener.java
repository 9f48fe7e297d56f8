/*
 * Closes the package detail page with finish() when its back control is clicked.
 */
package com.valnezo.store.activity;

import android.view.View;

class PackageDetailBackClickListener implements View.OnClickListener {
    final DTStorePackageDetailActivity activity;

    PackageDetailBackClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
