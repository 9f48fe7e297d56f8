/*
 * load hands each request to the main-thread handler as message 110. download, run on the
 * handler's thread, either joins a pending download of the same URL or queues an ImageLoadTask on
 * this class's own pool. The task finds the file in the cache or downloads it. It then reports
 * back with message 111 carrying the record, or message 101 carrying the task. init must run
 * before load, because handler is null until then.
 */
package com.ixdetec.bqmmsdk.image;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.ixdetec.baseframe.util.PathUtils;
import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.ixdetec.bqmmsdk.image.task.ImageDownloadTask;
import com.ixdetec.bqmmsdk.loader.NetworkUtil2;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The SDK's image cache: each URL is downloaded once into the cache folder, however many listeners
 * ask for it meanwhile, and each listener is told the file's path (or the failure) on the main
 * thread. A failed download is tried 3 times.
 */
public class ImageLoader {

    public interface ImageLoadListener {
        void onLoaded(String path);

        void onFailed();
    }

    /**
     * A pool of its own, separate from DownloadExecutor.
     */
    static final PriorityExecutor executor = new PriorityExecutor();
    // Listeners waiting for a URL, by the URL's hash; touched only on the handler's thread.
    static final SparseArray<List<ImageLoadListener>> listeners = new SparseArray<List<ImageLoadListener>>();
    private static Context context;
    private static Handler handler;

    /**
     * Only the first call takes effect; later calls, even with another context, are ignored.
     */
    public static synchronized void init(Context ctx) {
        if (handler == null) {
            context = ctx.getApplicationContext();
            handler = new ImageCacheHandler(new ImageLoader(), Looper.getMainLooper());
        }
    }

    /**
     * Asks for an image; a higher priority is downloaded sooner. With an emoji and package guid the
     * file is the emoji's own cached thumbnail (stance "thumb") or image.
     */
    public static void load(String url, int priority, String stance, ImageLoadListener listener,
                            String emojiGuid, String packageGuid) {
        // The priority travels in arg1 and the listener in obj; the strings travel in the bundle.
        Message msg = handler.obtainMessage(110, priority, 0, listener);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("stance", stance);
        bundle.putString("emojiGuid", emojiGuid);
        bundle.putString("packageGuid", packageGuid);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    static void download(String url, int priority, String stance, ImageLoadListener listener,
                         String emojiGuid, String packageGuid) throws MalformedURLException {
        // A null or unparsable URL throws before any listener is stored. new URL is called only as
        // a check; for example, "abc" fails because it has no protocol.
        if (url == null) {
            throw new MalformedURLException("no url");
        }
        new URL(url);
        ImageRecord record = new ImageRecord(url, stance, emojiGuid, packageGuid);
        List<ImageLoadListener> waiting = listeners.get(record.getUrlHash());
        // A download of the same URL is already pending, so the listener waits on it and no second
        // task starts.
        if (waiting != null) {
            waiting.add(listener);
            return;
        }
        waiting = new ArrayList<ImageLoadListener>();
        waiting.add(listener);
        listeners.put(record.getUrlHash(), waiting);
        executor.execute(executor.newTaskFor(new ImageLoadTask(record, priority)));
    }

    static void notifyFailure(ImageLoadListener listener) {
        // Sent with the listener itself, unlike a failed task, which sends the task.
        handler.obtainMessage(101, listener).sendToTarget();
    }

    static File getCacheFile(ImageRecord record) {
        // When both guids are present, the file is the emoji's own file: kind 1 for the thumb
        // stance, and 2 for any other stance, null included.
        if (record.getEmojiGuid() != null && record.getPackageGuid() != null) {
            return new File(PathUtils.getEmojiPath(context, record.getPackageGuid(),
                    record.getEmojiGuid(), "thumb".equals(record.getStance()) ? 1 : 2));
        }
        // Otherwise the file is named by the URL hash in hex: hash 255 gives "ff", and a negative
        // hash gives eight digits, so -1 gives "ffffffff".
        return new File(NetworkUtil2.getCacheDir(context, "bqmm_image"),
                Integer.toHexString(record.getUrlHash()));
    }

    /**
     * One download of a record's URL; a file already in the cache counts as downloaded.
     */
    static class ImageLoadTask implements Callable<Void>, PriorityExecutor.Prioritized {
        final ImageRecord record;
        private final int priority;
        /**
         * Counts calls to call, so it is 1 after the first attempt; the failure message carries
         * the task, count included.
         */
        int retries;

        ImageLoadTask(ImageRecord record, int priority) {
            this.record = record;
            this.priority = priority;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public Void call() {
            retries++;
            File file = getCacheFile(record);
            // An existing cache file skips the download entirely.
            if (file.isFile() || ImageDownloadTask.download(record.getUrl(), file)) {
                handler.obtainMessage(111, record).sendToTarget();
            } else {
                handler.obtainMessage(101, this).sendToTarget();
            }
            return null;
        }
    }
}
