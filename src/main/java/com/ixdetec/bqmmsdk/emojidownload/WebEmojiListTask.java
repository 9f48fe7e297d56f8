/*
 * Downloads one image per web emoji into its package's cache folder, each as a job on the shared
 * DownloadExecutor with storage work attached. WebEmojiListTaskHandler counts the replies and,
 * when all n have reported, sends this task with code 16 or 17 to the callback handler from start.
 * DownloadManager turns that code into a call on the listener stored under the task's key.
 * setEmojis and setKey must be called before start.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.image.DownloadExecutor;
import com.ixdetec.bqmmsdk.image.task.EmojiMetaTask;
import com.ixdetec.bqmmsdk.image.task.ImageDownloadTask;
import com.ixdetec.bqmmsdk.image.task.WebEmojiStoreTask;
import com.ixdetec.bqmmsdk.loader.NetworkUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
    根据图片列表，一次性下载完所有的图片
 */
public class WebEmojiListTask {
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

    List<WebEmoji> emojis;

    private String getCachePath(String packageGuid) {
        return "mmemoji_cache" + File.separator + packageGuid;
    }

    public void start(Handler _callback) {
        callback = _callback;
        List<WebEmoji> emojis = getEmojis();
        setProgress(0);
        // With an empty list nothing is submitted, and the listener gets no reply.
        for(int i = 0; i < emojis.size(); i++) {
            List<Runnable> runnables = new ArrayList<>();
            WebEmoji webEmoji = emojis.get(i);
            String guid = emojis.get(i).getGuid();
            // Animated emojis are saved as an IMAGE_ .gif and others as a THUMB_ .png, yet both
            // cases download the main image URL.
            String fileName = webEmoji.getIs_animated() ? "IMAGE_" + guid + ".gif" : "THUMB_" + emojis.get(i).getGuid() + ".png";
            String url = emojis.get(i).getMainImage();
            String packageGuid = emojis.get(i).getPackageId();
            File cacheDir = NetworkUtil2.getCacheDir(BqmmManager.getInstance().getAppContext(), getCachePath(packageGuid));
            ImageDownloadTask task = new ImageDownloadTask(taskHandler, url, cacheDir, fileName);
            // Animated emojis also get a metadata task and store type 2, while still ones get only
            // store type 1, matching the file kind chosen above. Example: an animated emoji with
            // guid g yields IMAGE_g.gif plus two follow-up tasks.
            if(webEmoji.getIs_animated()) {
                runnables.add(new EmojiMetaTask(guid, packageGuid, true));
                WebEmojiStoreTask webEmojiUpdateTask = new WebEmojiStoreTask(context, webEmoji, 2);
                runnables.add(webEmojiUpdateTask);
            }
            else {
                WebEmojiStoreTask webEmojiUpdateTask = new WebEmojiStoreTask(context, webEmoji, 1);
                runnables.add(webEmojiUpdateTask);
            }
            task.setRunnables(runnables);
            DownloadExecutor.getInstance().submit(task);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    final void sendWhat(WebEmojiListTask task, int what) {
        Message msg = callback.obtainMessage();
        msg.what = what;
        msg.obj = task;
        callback.sendMessage(msg);
    }

    public WebEmojiListTask() {
        taskHandler = new WebEmojiListTaskHandler(this, context.getMainLooper());
    }

    public void setEmojis(List<WebEmoji> emojis) {
        this.emojis = emojis;
    }

    public List<WebEmoji> getEmojis() {
        return emojis;
    }

    public String getKey() {
        return key;
    }
}
