/*
 * Downloads every thumbnail and main image for a list of emojis into per-package cache folders,
 * handing each image job to the shared DownloadExecutor with follow-up work attached. Each job
 * reports to taskHandler, whose EmojiListTaskHandler counts the results. When all 2 × n have
 * reported, it sends this task with code 11 or 13 to the callback handler given to start.
 * setEmojis and setKey must be called before start, and the key is how DownloadManager finds the
 * listener.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.image.DownloadExecutor;
import com.ixdetec.bqmmsdk.image.task.EmojiMetaTask;
import com.ixdetec.bqmmsdk.image.task.EmojiStoreTask;
import com.ixdetec.bqmmsdk.image.task.ImageDownloadTask;
import com.ixdetec.bqmmsdk.loader.NetworkUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
    根据图片列表，一次性下载完所有的图片
 */
public class EmojiListTask {
    /**
     * Initialized before the constructor body runs, so the constructor can take the main looper
     * from it.
     */
    private Context context = BqmmManager.getInstance().getAppContext();
    private String key;

    private Handler callback;

    private Handler taskHandler;

    private float progress;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    List<Emoji> emojis;

    /**
     * Relative folder for one package, mmemoji_cache followed by the platform separator and the
     * package guid.
     */
    private String getCachePath(String packageGuid) {
        return "mmemoji_cache" + File.separator + packageGuid;
    }

    public void start(Handler _callback) {
        callback = _callback;
        List<Emoji> emojis = getEmojis();
        setProgress(0);
        // Two jobs per emoji: indices below n fetch thumbnails, and the rest fetch main images for
        // emoji i - n. Example with 3 emojis: i = 0..2 are the thumbnails of emojis 0..2, and i =
        // 3..5 are the main images of emojis 0..2. An empty list submits nothing, so no result
        // message is ever sent.
        for(int i = 0; i < emojis.size() * 2; i++) {
            ImageDownloadTask task;
            List<Runnable> runnables = new ArrayList<Runnable>();
            if(i < emojis.size()) {
                String fileName = "THUMB_" + emojis.get(i).getGuid() + ".png";
                String url = emojis.get(i).getThumbail();
                String packageGuid = emojis.get(i).getPackageId();
                File cacheDir = NetworkUtil2.getCacheDir(BqmmManager.getInstance().getAppContext(), getCachePath(packageGuid));
                task = new ImageDownloadTask(taskHandler, url, cacheDir, fileName);

                Emoji emoji = emojis.get(i);
                // Store type 1 pairs with the thumbnail file here, and type 2 pairs with the main
                // image below.
                EmojiStoreTask emojiUpdateTask = new EmojiStoreTask(context, emoji, 1);
                runnables.add(emojiUpdateTask);
            }
            else {
                String emojiGuid = emojis.get(i - emojis.size()).getGuid();
                String fileName = "IMAGE_" + emojiGuid + ".gif";
                String url = emojis.get(i - emojis.size()).getMainImage();
                String packageGuid = emojis.get(i - emojis.size()).getPackageId();
                File cacheDir = NetworkUtil2.getCacheDir(BqmmManager.getInstance().getAppContext(), getCachePath(packageGuid));
                task = new ImageDownloadTask(taskHandler, url, cacheDir, fileName);
                EmojiMetaTask metaTask = new EmojiMetaTask(emojiGuid, packageGuid);
                runnables.add(metaTask);

                Emoji emoji = emojis.get(i - emojis.size());
                EmojiStoreTask emojiUpdateTask = new EmojiStoreTask(context, emoji, 2);
                runnables.add(emojiUpdateTask);
            }
            task.setRunnables(runnables);
            DownloadExecutor.getInstance().submit(task);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Needs callback set by start; the message carries this task so the receiver can read its key
     * and emojis.
     */
    final void sendWhat(EmojiListTask task, int what) {
        Message msg = callback.obtainMessage();
        msg.what = what;
        msg.obj = task;
        callback.sendMessage(msg);
    }

    public EmojiListTask() {
        taskHandler = new EmojiListTaskHandler(this, context.getMainLooper());
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public String getKey() {
        return key;
    }
}
