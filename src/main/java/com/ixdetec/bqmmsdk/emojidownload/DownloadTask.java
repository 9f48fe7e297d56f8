/*
 * Holds the shared state of a queued download: the package it serves, its public state, and the
 * progress and total counts that the package handler compares to detect completion.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

public class DownloadTask {

    public static enum DownloadState {
        WAITING,
        DOWNLOADING, PAUSE, CANCEL, RESUME, FAIL, DONE
    }
    protected EmojiPackage emojiPackage;
    public DownloadState state;
    /**
     * Progress and total are floats but hold whole counts of finished and expected images, so the
     * equality check against total stays exact at these sizes.
     */
    private float progress;

    private float total;

    public EmojiPackage getEmojiPackage() {
        return emojiPackage;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setEmojiPackage(EmojiPackage emojiPackage) {
        this.emojiPackage = emojiPackage;
    }

    public float getProgress() {
        return progress;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getTotal() {
        return total;
    }
}
