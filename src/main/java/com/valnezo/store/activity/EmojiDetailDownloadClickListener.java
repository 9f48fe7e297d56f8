/*
 * On click, puts the detail page's download button into its downloading look and submits a
 * download of the page's package.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.emojidownload.DownloadManager;
import com.ixdetec.bqmmsdk.emojidownload.EmojiPackageTask;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds.Strings;

/**
 * Starts downloading the shown package.
 */
class EmojiDetailDownloadClickListener implements View.OnClickListener {
    final DTStoreEmojiDetailActivity activity;

    EmojiDetailDownloadClickListener(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until a callback has set the page's package.
        if (activity.emojiPackage == null) {
            return;
        }
        // Disabled first so that further clicks cannot submit the same package twice.
        activity.downloadButton.setEnabled(false);
        activity.downloadButton.setState(1);
        activity.downloadButton.setLabel(Strings.downloading);
        // Saved before submitting, so the shop list, which reads this state, also shows the
        // package as downloading.
        SdkPreferences.getInstance().setPackageDownState(activity.emojiPackage.getGuid(), "downloading");
        EmojiPackageTask task = new EmojiPackageTask();
        task.setEmojiPackage(activity.emojiPackage);
        DownloadManager.getInstance().submitPackageTask(task);
    }
}
