/*
 * Tracks one package download on the main looper. Each image success raises progress, and when
 * progress reaches total the package is saved, its preference state is set back to nomal, the task
 * is marked DONE and code 10 goes to DownloadManager. An image failure marks the whole package
 * FAIL and sends code 14 straight away.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;

class EmojiPackageTaskHandler extends Handler {
    final EmojiPackageTask task;

    EmojiPackageTaskHandler(EmojiPackageTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // one image downloaded
            case 8:
                DownloadTaskStore.getInstance().update(task);
                synchronized (task) {
                    // Successes count only while the state is DOWNLOADING, so results arriving
                    // after a failure has set FAIL are ignored and cannot reach total.
                    if (task.state
                            .equals(DownloadTask.DownloadState.DOWNLOADING)) {
                        task.setProgress(task.getProgress() + 1);
                        if (task.getProgress() == task.getTotal()) {
                            EmojiPackageTask.saveEmojiPackage(task.getEmojiPackage(), BqmmManager.getInstance().getAppContext());
                            SdkPreferences.getInstance().setPackageDownState(task.getEmojiPackage().getGuid(), "nomal");
                            task.state = DownloadTask.DownloadState.DONE;
                            DownloadTaskStore.getInstance().update(task);
                            task.sendWhat(task, 10);
                        }
                    }
                }
                break;
            // one image failed
            case 9:
                // No failure count is kept: a single failed image ends the package.
                SdkPreferences.getInstance().setPackageDownState(task.getEmojiPackage().getGuid(), "nomal");
                task.state = DownloadTask.DownloadState.FAIL;
                DownloadTaskStore.getInstance().update(task);
                task.sendWhat(task, 14);
                break;
        }
    }
}
