package com.ixdetec.bqmmsdk.emojidownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class EmojiListTaskHandler extends Handler {
    final EmojiListTask task;
    private boolean failed;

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
                // is 13 (an error) if any image failed, otherwise 11.
                if (task.getProgress() == task.emojis.size() * 2) {
                    task.sendWhat(task, failed ? 13 : 11);
                }
            }
            break;
            // one image failed
            case 9: {
                failed = true;
                task.setProgress(task.getProgress() + 1);
                if (task.getProgress() == task.emojis.size() * 2) {
                    task.sendWhat(task, 13);
                }
            }
            break;
        }
    }
}
