/*
 * Downloads every image of one emoji package into its cache folder and, once all have arrived,
 * saves the package and its emojis to the emoji database. start submits one job per image to
 * DownloadExecutor, each reporting to the task's own EmojiPackageTaskHandler. That handler counts
 * the jobs against total, then sends code 10, or 14 on a failure, to the callback handler passed
 * to start. The package's emoji list must be filled before start, either already present or set by
 * PackageDetailCallback.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.util.PathUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.image.DownloadExecutor;
import com.ixdetec.bqmmsdk.image.task.EmojiMetaTask;
import com.ixdetec.bqmmsdk.image.task.ImageDownloadTask;
import com.ixdetec.bqmmsdk.loader.NetworkUtil2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmojiPackageTask extends DownloadTask implements Serializable {
    private Context context = BqmmManager.getInstance().getAppContext();
    private Handler callback;

    private Handler handler;

    private String getCachePath(String packageGuid) {
        return "mmemoji_cache" + File.separator + packageGuid;
    }

    public EmojiPackageTask() {
        handler = new EmojiPackageTaskHandler(this, context.getMainLooper());
    }

    final void sendWhat(EmojiPackageTask task, int what) {
        Message msg = callback.obtainMessage();
        msg.what = what;
        msg.obj = task;
        callback.sendMessage(msg);
    }

    /**
     * Called once the last image is counted. It saves the package, then for each emoji records the
     * thumbnail path (type 1) and the main image path (type 2) before saving that emoji.
     */
    static void saveEmojiPackage(EmojiPackage pkg, Context context) {
        EmojiDatabase db = EmojiDatabase.getInstance();
        db.savePackage(pkg);
        for (int i = 0; i < pkg.getEmojis().size(); i++) {
            Emoji em = pkg.getEmojis().get(i);
            em.setPathofThumb(PathUtils.getEmojiPath(context, pkg.getGuid(), em.getGuid(), 1));
            em.setPathofImage(PathUtils.getEmojiPath(context, pkg.getGuid(), em.getGuid(), 2));
            db.saveEmoji(em);
        }
    }

    public void start(Handler _callback) {
        callback = _callback;
        List<Emoji> emojis = emojiPackage.getEmojis();
        setProgress(0);
        // One chat icon plus a thumbnail and a main image per emoji. Example: 4 emojis give total
        // 9, where i = 0 is the icon, i = 1..4 are the thumbnails of emojis 0..3, and i = 5..8 are
        // the main images of emojis i - 5.
        setTotal(emojis.size() * 2 + 1);
        for(int i = 0; i < emojis.size() * 2 + 1; i++) {
            ImageDownloadTask task;
            List<Runnable> runnables = new ArrayList<>();
            File cacheDir = NetworkUtil2.getCacheDir(BqmmManager.getInstance().getAppContext(), getCachePath(emojiPackage.getGuid()));
            if(i == 0) {
                String url = emojiPackage.getChatIcon();
                String fileName = "title_keyboard_icon.png";
                task = new ImageDownloadTask(handler, url, cacheDir, fileName);
            }
            else if(i > 0 && i <= emojis.size()) {
                String url = emojis.get(i - 1).getThumbail();
                String emojiGuid = emojis.get(i - 1).getGuid();
                String fileName = "THUMB_" + emojis.get(i - 1).getGuid() + ".png";
                task = new ImageDownloadTask(handler, url, cacheDir, fileName);
            }
            else {
                String url = emojis.get(i - 1 - emojis.size()).getMainImage();
                String emojiGuid = emojis.get(i - 1 - emojis.size()).getGuid();
                String fileName = "IMAGE_" + emojis.get(i - 1 - emojis.size()).getGuid() + ".gif";
                task = new ImageDownloadTask(handler, url, cacheDir, fileName);
                // Only main image jobs carry a metadata task; the icon and thumbnail jobs get
                // empty follow-up lists.
                EmojiMetaTask metaTask = new EmojiMetaTask(emojiGuid, emojiPackage.getGuid());
                runnables.add(metaTask);
            }
            task.setRunnables(runnables);
            DownloadExecutor.getInstance().submit(task);
        }
    }
}
