/*
 * Starts one icon download and turns its result into the manager's messages. The task's state is
 * DOWNLOADING from the start until the result arrives.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.image.DownloadExecutor;
import com.ixdetec.bqmmsdk.image.task.ImageDownloadTask;
import com.ixdetec.bqmmsdk.loader.NetworkUtil2;

import java.io.File;

/**
 * Downloads one file of a package, its keyboard icon, into the package's cache folder; the result
 * goes to the manager's handler as 10 (done) or 14 (failed).
 */
public class PlainDownloadTask extends DownloadTask {

    public void start(final Handler callback) {
        state = DownloadState.DOWNLOADING;
        File cacheDir = NetworkUtil2.getCacheDir(BqmmManager.getInstance().getAppContext(),
                "mmemoji_cache" + File.separator + emojiPackage.getGuid());
        // Built on the callback's looper, so the result is handled on the same thread as the
        // manager's handler.
        Handler handler = new Handler(callback.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only result 8 counts as success; any other code is a failure. The state is set
                // before forwarding, so the manager sees the final state in the task it receives.
                state = msg.what == 8 ? DownloadState.DONE : DownloadState.FAIL;
                callback.sendMessage(callback.obtainMessage(msg.what == 8 ? 10 : 14, PlainDownloadTask.this));
            }
        };
        DownloadExecutor.getInstance().submit(new ImageDownloadTask(handler,
                emojiPackage.getChatIcon(), cacheDir, "title_keyboard_icon.png"));
    }
}
