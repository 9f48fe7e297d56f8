/*
 * Sets a downloaded web sticker's local path on the WebEmoji, built from its package id, guid and
 * type. Unlike EmojiStoreTask, it saves nothing to a database and takes no lock.
 */
package com.ixdetec.bqmmsdk.image.task;

import android.content.Context;

import com.ixdetec.baseframe.util.PathUtils;
import com.ixdetec.bqmmsdk.bean.WebEmoji;

/**
 * Runs after a web sticker is downloaded: records its local path, type 1 a still image and type 2
 * a GIF.
 */
public class WebEmojiStoreTask implements Runnable {
    private final Context context;
    private final WebEmoji webEmoji;
    private final int type;

    public WebEmojiStoreTask(Context context, WebEmoji webEmoji, int type) {
        this.context = context;
        this.webEmoji = webEmoji;
        this.type = type;
    }

    @Override
    public void run() {
        String path = PathUtils.getEmojiPath(context, webEmoji.getPackageId(), webEmoji.getGuid(), type);
        // Any type other than 1 sets the image path.
        if (type == 1) {
            webEmoji.setPathofThumb(path);
        } else {
            webEmoji.setPathofImage(path);
        }
    }
}
