/*
 * Called on the main thread with the task whose state changed.
 */
package com.ixdetec.bqmmsdk.event.listener;

import com.ixdetec.bqmmsdk.emojidownload.DownloadTask;

/**
 * A screen's listener for package download events, registered with EventCenter while it shows.
 */
public interface PackageEventListener {

    void onPackageEvent(DownloadTask task);
}
