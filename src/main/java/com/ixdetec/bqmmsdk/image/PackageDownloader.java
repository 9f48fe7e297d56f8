/*
 * Wraps the keyboard's package data in a new EmojiPackageTask, sets it to DOWNLOADING before
 * handing it over, and submits it to the shared DownloadManager. A single instance, created when
 * the class loads, serves every caller.
 */
package com.ixdetec.bqmmsdk.image;

import com.valnezo.store.model.emoji.EmojiPackageData;
import com.ixdetec.bqmmsdk.emojidownload.DownloadManager;
import com.ixdetec.bqmmsdk.emojidownload.DownloadTask;
import com.ixdetec.bqmmsdk.emojidownload.EmojiPackageTask;

/**
 * Starts the download of a package offered in the keyboard.
 */
public class PackageDownloader {
    private static final PackageDownloader instance = new PackageDownloader();

    public static PackageDownloader getInstance() {
        return instance;
    }

    public void download(EmojiPackageData group) {
        EmojiPackageTask task = new EmojiPackageTask();
        task.setEmojiPackage(group.toEmojiPackage());
        task.state = DownloadTask.DownloadState.DOWNLOADING;
        DownloadManager.getInstance().submitPackageTask(task);
    }
}
