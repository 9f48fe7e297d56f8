package com.ixdetec.bqmmsdk.emojidownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class EmojiListTaskHandler extends Handler {
    final EmojiListTask task;

    EmojiListTaskHandler(EmojiListTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            // one image downloaded
            case 8: {
                task.setProgress(task.getProgress() + 1);
                // Success and failure both add one. When the last image finishes, the result
                // depends only on which message came last: 13 means an error, even if earlier
                // images failed.
                if (task.getProgress() == task.emojis.size() * 2) {
                    task.sendWhat(task, 11);
                }
            }
            break;
            // one image failed
            case 9: {
                task.setProgress(task.getProgress() + 1);
                if (task.getProgress() == task.emojis.size() * 2) {
                    task.sendWhat(task, 13);
                }
            }
            break;
        }
    }
}
