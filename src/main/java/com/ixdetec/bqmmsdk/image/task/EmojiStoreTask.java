/*
 * Once one image of an emoji is downloaded, works out its local path from the package id, guid and
 * type, sets it on the Emoji, and saves the whole Emoji to EmojiDatabase.
 */
package com.ixdetec.bqmmsdk.image.task;

import android.content.Context;

import com.ixdetec.baseframe.util.PathUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;

/**
 * Runs after one image of an emoji is downloaded: records its local path, type 1 the thumbnail and
 * type 2 the main image, and saves the emoji.
 */
public class EmojiStoreTask implements Runnable {
    private final Context context;
    private final Emoji emoji;
    private final int type;

    public EmojiStoreTask(Context context, Emoji emoji, int type) {
        this.context = context;
        this.emoji = emoji;
        this.type = type;
    }

    @Override
    public void run() {
        String path = PathUtils.getEmojiPath(context, emoji.getPackageId(), emoji.getGuid(), type);
        // Locking on the Emoji stops a thumbnail task and a main-image task for the same object
        // from interleaving. Whichever saves second therefore writes both paths.
        synchronized (emoji) {
            if (type == 1) {
                emoji.setPathofThumb(path);
            } else {
                emoji.setPathofImage(path);
            }
            EmojiDatabase.getInstance().saveEmoji(emoji);
        }
    }
}
