/*
 * Single shared forwarder that notifies the observers first, on the caller's thread; EventCenter
 * then posts the same task to the main thread.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import com.ixdetec.bqmmsdk.event.EventCenter;

/**
 * Passes every change of a package download on to the download observers and to the screens
 * listening through EventCenter.
 */
public class DownloadTaskStore {
    private static final DownloadTaskStore instance = new DownloadTaskStore();

    public static DownloadTaskStore getInstance() {
        return instance;
    }

    public void update(DownloadTask task) {
        DownloadManager.getInstance().notifyObservers(task);
        EventCenter.getInstance().post(task);
    }
}
