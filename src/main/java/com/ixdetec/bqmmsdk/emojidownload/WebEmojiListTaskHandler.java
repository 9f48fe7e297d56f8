/*
 * Counts success and failure replies for a WebEmojiListTask. When the count reaches the emoji
 * count it sends 16 if the final reply was a success and 17 if it was a failure, so earlier
 * failures don't decide the outcome. Example: with 3 emojis, two failures followed by one success
 * send 16.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WebEmojiListTaskHandler extends Handler {
    final WebEmojiListTask task;

    WebEmojiListTaskHandler(WebEmojiListTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            // one image downloaded
            case 8: {
                task.setProgress(task.getProgress() + 1);
                if (task.getProgress() == task.emojis.size()) {
                    task.sendWhat(task, 16);
                }
            }
            break;
            // one image failed
            case 9: {
                task.setProgress(task.getProgress() + 1);
                if (task.getProgress() == task.emojis.size()) {
                    task.sendWhat(task, 17);
                }
            }
            break;
        }
    }
}
