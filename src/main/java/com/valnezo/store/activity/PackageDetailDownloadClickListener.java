/*
 * On click, puts the package page's button into its downloading look, marks the package "2" with a
 * saved state of "downloading", and submits a download for it.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.emojidownload.DownloadManager;
import com.ixdetec.bqmmsdk.emojidownload.EmojiPackageTask;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds.Strings;

/**
 * Starts downloading the package.
 */
class PackageDetailDownloadClickListener implements View.OnClickListener {
    final DTStorePackageDetailActivity activity;

    PackageDetailDownloadClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so that repeated clicks do not submit the package twice.
        activity.downloadButton.setEnabled(false);
        activity.downloadButton.setState(1);
        activity.downloadButton.setLabel(Strings.downloading);
        // "2" while running; PackageDetailDownloadListener later sets "1" when the download is
        // done or "0" when it fails.
        activity.emojiPackage.setDownstate("2");
        // The same saved state the shop list reads, so the list also shows the package as
        // downloading.
        SdkPreferences.getInstance().setPackageDownState(activity.emojiPackage.getGuid(), "downloading");
        EmojiPackageTask task = new EmojiPackageTask();
        task.setEmojiPackage(activity.emojiPackage);
        DownloadManager.getInstance().submitPackageTask(task);
    }
}
