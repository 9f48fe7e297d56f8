/*
 * Filters package events down to the detail page's package by guid and, on the UI thread, keeps
 * that package's downstate in step with the download.
 */
package com.valnezo.store.activity;

import android.text.TextUtils;

import com.ixdetec.bqmmsdk.emojidownload.DownloadTask;
import com.ixdetec.bqmmsdk.event.listener.PackageEventListener;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds.Strings;

/**
 * Shows the progress of the package's download; when it fails the page reads the package again.
 * A stored package reaches the page as it joins the showing list (onShowingPackageAdded).
 */
class PackageDetailDownloadListener implements PackageEventListener {
    final DTStorePackageDetailActivity activity;

    PackageDetailDownloadListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPackageEvent(DownloadTask task) {
        if (activity.emojiPackage == null || task.getEmojiPackage() == null
                || !TextUtils.equals(task.getEmojiPackage().getGuid(), activity.emojiPackage.getGuid())) {
            // Ignored until the page has a package, and for every other package's events.
            return;
        }
        activity.runOnUiThread(() -> {
            if (task.state == DownloadTask.DownloadState.DONE) {
                // A finished download only sets downstate "1"; the button is left as it is here.
                activity.emojiPackage.setDownstate("1");
            } else if (task.state == DownloadTask.DownloadState.FAIL) {
                // Reset to "0" before showPackageInfo, so the page redraws from a not-downloaded
                // state.
                activity.emojiPackage.setDownstate("0");
                activity.showPackageInfo();
            } else if (task.getTotal() > 0) {
                // Skipped when there is no known total, so nothing divides by zero; 50 of 200
                // shows 25.
                activity.downloadButton.setProgress(Strings.downloading, 100 * task.getProgress() / task.getTotal());
            }
        });
    }
}
