/*
 * One shared instance wraps each list of web emojis in a WebEmojiListTask with its own key and
 * hands it to DownloadManager along with the caller's listener.
 */
package com.ixdetec.bqmmsdk.web;

import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.core.WebEmojiDownloadListener;
import com.ixdetec.bqmmsdk.emojidownload.DownloadManager;
import com.ixdetec.bqmmsdk.emojidownload.WebEmojiListTask;

import java.util.List;

/**
 * Downloads web stickers into the emoji cache; the listener hears on the main thread once all of
 * them are done.
 */
public class WebEmojiDownloader {
    private static final WebEmojiDownloader instance = new WebEmojiDownloader();
    private int nextKey;

    public static WebEmojiDownloader getInstance() {
        return instance;
    }

    /**
     * synchronized keeps nextKey unique across threads, so each call gets a new key, e.g. web0 and
     * then web1, even when two calls pass the same list.
     */
    public synchronized void download(List<WebEmoji> webEmojis, WebEmojiDownloadListener listener) {
        WebEmojiListTask task = new WebEmojiListTask();
        task.setKey("web" + (nextKey++));
        task.setEmojis(webEmojis);
        DownloadManager.getInstance().startWebEmojiDownload(task, listener);
    }
}
