/*
 * Filters package events down to the detail page's package by guid and updates the page on the UI
 * thread.
 */
package com.valnezo.store.activity;

import android.text.TextUtils;

import com.ixdetec.bqmmsdk.emojidownload.DownloadTask;
import com.ixdetec.bqmmsdk.event.listener.PackageEventListener;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds.Strings;

/**
 * Shows the progress of the shown package's download, and marks it downloaded when done.
 */
class EmojiDetailDownloadListener implements PackageEventListener {
    final DTStoreEmojiDetailActivity activity;

    EmojiDetailDownloadListener(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPackageEvent(DownloadTask task) {
        // Events for other packages, or arriving before the page has a package, are ignored.
        if (activity.emojiPackage == null || task.getEmojiPackage() == null
                || !TextUtils.equals(task.getEmojiPackage().getGuid(), activity.emojiPackage.getGuid())) {
            return;
        }
        // Posted to the UI thread because it changes views.
        activity.runOnUiThread(() -> {
            // DONE and FAIL are checked before progress, so a finished task never shows a percent.
            if (task.state == DownloadTask.DownloadState.DONE) {
                activity.markDownloaded();
            } else if (task.state == DownloadTask.DownloadState.FAIL) {
                activity.updateView(false);
            } else if (task.getTotal() > 0) {
                // Runs only with a known total, so nothing divides by zero; 40 of 160 shows 25.
                activity.downloadButton.setProgress(Strings.downloading, 100 * task.getProgress() / task.getTotal());
            }
        });
    }
}
