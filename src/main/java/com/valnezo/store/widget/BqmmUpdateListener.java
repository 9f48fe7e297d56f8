/*
 * Forwards download-manager updates to the store panel: each update to a download task goes to the
 * controller, which reposts it to its background handler.
 */
package com.valnezo.store.widget;

import com.ixdetec.bqmmsdk.download.task.DownloadObserver;
import com.ixdetec.bqmmsdk.emojidownload.DownloadTask;

public final class BqmmUpdateListener implements DownloadObserver {
    public final StorePanelController presenter;

    public BqmmUpdateListener(StorePanelController controller) {
        this.presenter = controller;
    }

    @Override
    public final void notifyUpdate(DownloadTask task) {
        StorePanelController.dispatchDownloadEvent(this.presenter, task);
    }
}
