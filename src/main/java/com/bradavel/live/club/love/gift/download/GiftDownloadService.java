/*
 * Downloads big-gift files one at a time into the app's internal "gift" directory and records
 * which version of each gift is on disk. onStartCommand reads a BigGift from the intent and checks
 * the stored version. It then queues the gift on the single worker thread, starting a new thread
 * if none is alive. The worker reports status through ServiceHandler, which was created in
 * onCreate and so runs on the main thread. Status 1 saves the gift's version and path, status 2
 * hands the gift to GiftCacheStore, and status 3 stops the service.
 */
package com.bradavel.live.club.love.gift.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.bradavel.live.club.love.gift.cache.GiftCacheStore;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.cache.PrefsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Deque;
import java.util.LinkedList;

/**
 * 礼物下载服务
 *
 */
@Deprecated
public class GiftDownloadService extends Service {

    private ServiceHandler handler;
    private PrefsStore prefs;
    /**
     * At most one worker is alive at a time. A finished thread is replaced by a new one on the
     * next request.
     */
    private DownloadThread downloadThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new ServiceHandler(this);

        prefs = PrefsStore.open(this, "download_sp");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Serializable giftObj = intent.getSerializableExtra("gift");
            if (giftObj != null) {

                PayProportionResponse.BigGift gift = (PayProportionResponse.BigGift) giftObj;
                gift.getUrl();

                //是否需要下载
                if (needsDownload(gift)) {

                    // Only one worker thread runs at a time. Later requests are added to its
                    // queue while it is still running.
                    if (null == downloadThread || !downloadThread.isAlive()) {

                        downloadThread = new DownloadThread(this, handler);
                        downloadThread.enqueue(gift);

                        downloadThread.start();

                    } else {
                        downloadThread.enqueue(gift);
                    }
                }
            }
        }

        // If the process is killed, the system restarts the service and redelivers the last intent
        // until stopSelf is called.
        return START_REDELIVER_INTENT;
    }

    //需要下载的条件, 1) 不存在本地sharedpreference中, 2) 本地version小于当前的version
    private boolean needsDownload(PayProportionResponse.BigGift gift) {
        // Only gifts with an id and a positive version are ever downloaded.
        if (gift != null && gift.getGiftid() != null && gift.getVersion() > 0) {

            // Prefs hold the stored version under the gift id and the file path under the gift id
            // plus "_path".
            int localVersion = (Integer) prefs.get(gift.getGiftid(), 0);
            String filePath = (String) prefs.get(gift.getGiftid()+"_path", "");

            // A download is skipped only when a positive local version is at least the requested
            // one. For example, local 3 with requested 3 is skipped, while local 3 with requested
            // 4 is downloaded again.
            if (localVersion > 0 && filePath != null && localVersion >= gift.getVersion()) {
                return false;
            }

            LoveClubLogger.getInstance().info("needDownload()--local--giftID:"+gift.getGiftid()+",version:"+localVersion+",filePath:"+filePath);
            return true;
        }

        return false;
    }

    //保存下载记录
    public void saveGiftRecord(PayProportionResponse.BigGift gift) {
        // The version is recorded only when a download path was set, so the worker must already
        // have reached the path step for this gift.
        if (gift != null && gift.getDownloadFilePath() != null) {
            prefs.put(gift.getGiftid(), gift.getVersion());
            prefs.put(gift.getGiftid()+"_path", gift.getDownloadFilePath());
        }
    }

    public void cacheGift(PayProportionResponse.BigGift gift) {
        if (gift != null) {
            GiftCacheStore.queueGift(gift);
        }
    }

    /**
     * Pending queued gifts are dropped before the service stops itself.
     */
    public void stopDownloadService() {

        if (null != downloadThread) {
            downloadThread.clearQueue();
        }

        stopSelf();
    }

    /**
     * Static, and holding the service only weakly, so queued messages do not keep a destroyed
     * service alive. Each case checks that the service still exists before calling into it.
     */
    private static class ServiceHandler extends Handler {
        private WeakReference<GiftDownloadService> serviceRef;

        ServiceHandler(GiftDownloadService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayProportionResponse.BigGift gift = null;

            switch (msg.what) {
                case 1:
                    gift = (PayProportionResponse.BigGift) msg.obj;
                    if (gift != null && serviceRef != null && serviceRef.get() != null) {
                        serviceRef.get().saveGiftRecord(gift);
                    }
                    break;
                case 2:
                    gift = (PayProportionResponse.BigGift) msg.obj;
                    if (gift != null && serviceRef != null && serviceRef.get() != null) {
                        serviceRef.get().cacheGift(gift);
                    }
                    break;
                case 3:
                    if (serviceRef != null && serviceRef.get() != null) {
                        serviceRef.get().stopDownloadService();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds a FIFO queue of gifts and downloads them in order. current is the gift being fetched,
     * and cancelled aborts only that gift's transfer.
     */
    private static class DownloadThread extends Thread {
        private Deque<PayProportionResponse.BigGift> queue = new LinkedList<>();
        private WeakReference<Context> contextRef;
        private PayProportionResponse.BigGift current = null;
        private ServiceHandler handler;
        private boolean cancelled;

        DownloadThread(Context context, ServiceHandler handler) {
            this.contextRef = new WeakReference<>(context);
            this.handler = handler;
        }

        void clearQueue() {
            queue.clear();
        }

        PayProportionResponse.BigGift getCurrent() {
            return current;
        }

        void cancel() {
            cancelled = true;
        }

        /**
         * If the gift has the same id as the one being downloaded and a higher version, the
         * running transfer is cancelled. The new gift is then still queued by the final add. If
         * the queue already contains the gift by BigGift.equals, an older queued entry with the
         * same id is swapped for this one and nothing else is added. Otherwise the gift is
         * appended.
         */
        void enqueue(PayProportionResponse.BigGift gift) {

            //检查是否需要停止掉当前下载任务
            if (getCurrent() != null && getCurrent().getGiftid().equals(gift.getGiftid()) && gift.getVersion() > getCurrent().getVersion()) {
                //停止, 新版本重新加入队列
                cancel();
            } else if (queue.contains(gift)) {//检查队列中是否有该要下载的大动画, 已存在于队列中

                try {
                    //更新到更高的版本号...
                    for (PayProportionResponse.BigGift itemGift: queue) {
                        if (itemGift.getGiftid().equals(gift.getGiftid())) {
                            if (itemGift.getVersion() < gift.getVersion()) {
                                queue.remove(itemGift);
                                queue.add(gift);
                            }

                            // Breaking right after the remove and add stops the loop before its
                            // iterator advances over the changed list.
                            break;
                        }
                    }
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                return;
            }

            queue.add(gift);
        }

        @Override
        public void run() {
            current = this.queue.poll();

            // The loop keeps going while a gift is in hand or more are queued. Gifts queued during
            // the run are picked up by this same thread.
            while (current != null || queue.size() > 0) {

                try {

                    //判断当前下载项在队列中是否有重复, 有则需要移除
                    for (PayProportionResponse.BigGift gift: queue) {
                        if (current.equals(gift)) {
                            queue.remove(gift);
                        }
                    }


                    // A gift without a URL is skipped and the next one is taken.
                    if (current == null || current.getUrl() == null) {
                        current = queue.poll();
                        continue;
                    }

                    String url = current.getUrl();
                    // The file name is the gift id plus the URL's extension, dot included. For
                    // example, id "12" with ".../anim.zip" gives "12.zip".
                    String fileName = current.getGiftid() + extractExtension(url);

                    current.setDownloadFileName(fileName);

                    long bytes = 0;

                    // If the service context has been collected, nothing is downloaded and the
                    // loop moves on.
                    if (contextRef != null && contextRef.get() != null) {
                        String filePath = null;
                        //使用内部目录
                        filePath = contextRef.get().getFilesDir() + "/gift/" + current.getDownloadFileName();

                        current.setDownloadFilePath(filePath);

                        bytes = downloadFile(current);

                        // Completion (status 1) is sent only when the server gave a positive
                        // length and at least that many bytes were written. Cancelled or partial
                        // transfers send no completion.
                        if (current.getDownloadFileLength() > 0 && bytes >= current.getDownloadFileLength()) {

                            sendProgress(1, current, 0);
                        }
                    }

                    current = null;
                    current = queue.poll();

                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                    current = queue.poll();
                }
            }
        }

        private String extractExtension(String fileUrl) {
            // If the URL contains no dot, substring throws. The loop in run catches this and skips
            // the gift.
            return fileUrl.substring(fileUrl.lastIndexOf("."), fileUrl.length());
        }

        /**
         * 0=正在下载, 1=下载完成, 2=下载失败, 4=停止
         */
        private void sendProgress(int status, PayProportionResponse.BigGift gift, int progress) {

            if (handler != null) {

                Message message = new Message();
                message.what = status;
                message.obj = gift;
                message.arg1 = progress;

                this.handler.sendMessage(message);
            }
        }

        /**
         * Streams the URL into the gift's download path in 4 KB chunks. It records the server's
         * content length on the gift and sends progress as status 0. Cancel sends status 4, and a
         * malformed URL or I/O error sends status 2. It returns the number of bytes written.
         */
        private long downloadFile(PayProportionResponse.BigGift gift) {

            long bytes = 0;

            // Resets the flag so a cancel aimed at an earlier gift does not stop this one.
            cancelled = false;

            HttpURLConnection conn = null;
            URL url;

            InputStream in = null;
            FileOutputStream out = null;

            try {
                url = new URL(gift.getUrl());
                conn = (HttpURLConnection) url.openConnection();

                in = conn.getInputStream();

                File file = new File(gift.getDownloadFilePath());

                LoveClubLogger.getInstance().debug("fileName--"+gift.getDownloadFileName());
                LoveClubLogger.getInstance().debug("filePath--"+gift.getDownloadFilePath());

                if(!file.getParentFile().exists()) file.getParentFile().mkdirs();
                file.deleteOnExit();
                out = new FileOutputStream(file);

                byte[] buffer = new byte[1024*4];

                int len;
                int i = 0;
                int fileLength = conn.getContentLength();

                gift.setDownloadFileLength(fileLength);

                while ((len = in.read(buffer)) > 0) {

                    // The cancel check runs after a chunk is read and before it is written, so
                    // that chunk is dropped.
                    if (cancelled) {//停止下载, 发送状态停止
                        sendProgress(4, gift, 0);
                        break;
                    }

                    bytes += len;

                    out.write(buffer, 0, len);

                    // i counts the progress messages already sent. The first chunk always reports,
                    // and later chunks report when the percentage exceeds i. For example, with a
                    // length of 100000 the first 4096 bytes report 4 and set i to 1, and 8192
                    // bytes give 8, which is above 1, so they report again.
                    if (i == 0 || (int)(bytes*100/fileLength) > i) {
                        i++;
                        sendProgress(0, gift, (int)(bytes*100/fileLength));
                    }
                }

            } catch (MalformedURLException ex) {
                LoveClubLogger.getInstance().logException(ex);
                sendProgress(2, gift, 0);
            } catch (IOException ex) {
                LoveClubLogger.getInstance().logException(ex);
                sendProgress(2, gift, 0);
            } finally {

                // The stream, file and connection are closed in every outcome, including cancel
                // and error.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                if (conn != null) {
                    conn.disconnect();
                }
            }

            return bytes;
        }
    }
}
