/*
 * Observer of package downloads; DownloadTaskStore.update reaches it through DownloadManager.
 */
package com.ixdetec.bqmmsdk.download.task;

import com.ixdetec.bqmmsdk.emojidownload.DownloadTask;

/**
 * Told of every change of a package download: progress, done or failed.
 */
public interface DownloadObserver {

    void notifyUpdate(DownloadTask task);
}
