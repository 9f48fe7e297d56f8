/*
 * Measures how long server requests take and uploads the timings in batches. recordStart stores a
 * start record in a queue for the request's URI path. recordEnd takes the oldest start record for
 * that path, fills in the elapsed time and adds it to a shared pending queue. init restores
 * records saved by an earlier run and then starts a background loop that saves the pending queue
 * and flushes it once it reaches the configured batch size. Every upload goes through sendLogs and
 * sendMonitor, which send a "monitor" request carrying the parameters given to init.
 */
package app.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.mt.http.net.HttpManager;
import com.mt.http.net.JsonResponseHandler;
import com.mt.http.util.NetworkUtil;
import com.mt.http.util.SpUtil;
import com.mt.http.util.ThreadUtil;

import app.model.ResultInfo;
import app.model.ThriftFieldNames;
import app.net.response.BaseResponse;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.thrift.ThriftUtil;

/**
 * 用于服务端接口请求耗时的记录与上报。
 * use for network time consume
 */
public class MonitorReporter {

    /**
     * A single worker thread that runs the batching loop started by init.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Start records are keyed by URI path only, so host and query are ignored; concurrent requests
     * to the same path are matched first in, first out.
     */
    private static final Map<String, BlockingQueue<ResultInfo>> queues = new HashMap<>();
    /**
     * Finished records waiting for upload. recordEnd, the init loop, flushPending and the restore
     * in init all read or write this queue.
     */
    private static final BlockingQueue<ResultInfo> pendingLogs = new LinkedBlockingDeque<>();
    static boolean debug = false;

    /**
     * A non-null value means init has already run; these entries are merged into every upload
     * body.
     */
    static HashMap<String, String> commonParams = null;

    /**
     * Only uploads when the device is online and a base URL is set; otherwise the records stay
     * queued for a later pass.
     */
    static void flushPending(Context context) {
        if (NetworkUtil.isConnected(context)) {
            String publicUrl = HttpManager.getDefaultParams().getBaseUrl();
            if (!TextUtils.isEmpty(publicUrl)) {
                // The saved copy is cleared before sending, so records from a failed upload are
                // not restored on the next start.
                SpUtil.putString(context, ThriftFieldNames.pendingLogsKey, "");
                List<ResultInfo> logs = new ArrayList<>();
                logs.addAll(pendingLogs);
                pendingLogs.clear();
                sendLogs(context, logs, commonParams);
            }
        }
    }

    public static synchronized void recordStart(String url) {
        if (!HttpManager.getDefaultParams().isEnabled()) {
            return;
        }
        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            BlockingQueue<ResultInfo> blockingQueue = queues.get(path);
            if (blockingQueue == null) {
                blockingQueue = new LinkedBlockingDeque<>();
                queues.put(path, blockingQueue);
            }
            // Each path holds at most 31 open start records; any further starts are dropped until
            // recordEnd consumes some.
            if (blockingQueue.size() > 30) {
                Log.e(MonitorReporter.class.getSimpleName(), "issucess: net wrong");
                return;
            }
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setMessage(path);
            resultInfo.setTimestamp(System.currentTimeMillis());

            boolean issucess = blockingQueue.offer(resultInfo);
            if(debug) {
                Log.d(MonitorReporter.class.getSimpleName(), "issucess:" + issucess);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    static void sendMonitor(Context context, String data, HashMap<String, String> params) {
        // Data that is null or shorter than 10 characters is not sent.
        if (TextUtils.isEmpty(data) || data.length() < 10) {
            return;
        }
        try {
            final HashMap<String, String> body = new HashMap<>();
            body.put("type", "monitor");
            body.put("data", data);

            // These entries are merged after type and data, so a params entry with either key
            // replaces that value.
            if (params != null) {
                body.putAll(params);
            }

            if(debug) {
                Log.d(MonitorReporter.class.getSimpleName(), data);
            }

            // The request runs on a ThreadUtil thread; the response is only logged in debug mode
            // and the records are not re-queued on failure.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    HttpManager.send(HttpManager.getDefaultParams().getBaseUrl(), new RequestParams(body), new JsonResponseHandler<BaseResponse>(BaseResponse.class) {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            if(debug) {
                                Log.d(MonitorReporter.class.getSimpleName(), "response");
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            if(debug) {
                                Log.d(MonitorReporter.class.getSimpleName(), "response failed" + throwable.getMessage());
                            }
                        }
                    });
                }
            });


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void sendLogs(Context context, List<ResultInfo> logs, HashMap<String, String> params) {
        // A null or empty list sends nothing.
        if (logs != null && logs.size() > 0) {
            String data = ThriftUtil.toString(logs);
            sendMonitor(context, data, params);
        }
    }

    public static synchronized void init(final Context context, final HashMap<String, String> params) {
        // Calls after the first one made with non-null params return here; a call with null params
        // leaves the guard open.
        if (commonParams != null) {
            if(debug) {
                Log.d(MonitorReporter.class.getSimpleName(), "issucess:synchronized");
            }

            return;
        }
        commonParams = params;
        // 上次未发送的记录：有网络时直接上报，否则放回待发送队列
        final String pending = SpUtil.getString(context, ThriftFieldNames.pendingLogsKey, "");
        // The stored value is cleared at once; the task below either uploads it or writes it back.
        SpUtil.putString(context, ThriftFieldNames.pendingLogsKey, "");
        if (!TextUtils.isEmpty(pending)) {
            ThreadUtil.runAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (NetworkUtil.isConnected(context) && !TextUtils.isEmpty(HttpManager.getDefaultParams().getBaseUrl())) {
                            sendMonitor(context, pending, params);
                        } else {
                            // With no network or base URL, the saved JSON is parsed back into
                            // records and rejoins the pending queue, which is then saved again.
                            List<ResultInfo> resultInfos = ThriftUtil.fromJsonArray(pending, ResultInfo.class);
                            pendingLogs.addAll(resultInfos);
                            SpUtil.putString(context, ThriftFieldNames.pendingLogsKey, ThriftUtil.toString(pendingLogs));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        // When monitoring is disabled, saved records are still restored, but no batching loop
        // starts.
        if (!HttpManager.getDefaultParams().isEnabled()) {
            return;
        }

        commonParams = params;
        scheduler.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    while (true) {

                        if(debug) {
                            Log.d(MonitorReporter.class.getSimpleName(), "issucess:continue");
                        }

                        // Each pass saves the current pending queue, so a later init can recover
                        // records that were never sent.
                        SpUtil.putString(context, ThriftFieldNames.pendingLogsKey, ThriftUtil.toString(pendingLogs));
                        // take blocks until at least one record is pending; the record is only
                        // taken to wait for work.
                        ResultInfo resultInfo = pendingLogs.take();

                        if (resultInfo == null) {
                            if(debug) {
                                Log.d(MonitorReporter.class.getSimpleName(), "issucess:waiting");
                            }

                            continue;
                        }

                        if(debug) {
                            Log.d(MonitorReporter.class.getSimpleName(), "issucess:continues1111");
                        }

                        // The taken record goes back at the tail, so it stays pending and is
                        // counted below.
                        pendingLogs.offer(resultInfo);

                        // For example, with a batch size of 20, a flush happens once 20 or more
                        // records are pending. The check runs at most once every 20 seconds.
                        if (pendingLogs.size() >= HttpManager.getDefaultParams().getBatchSize()) {
                            flushPending(context);
                        }
                        Thread.sleep(20000);
                    }
                } catch (Throwable ex) {

                    // Any exception, including an interrupt during take or sleep, ends the loop
                    // for good, and init does not restart it.
                    if(debug) {
                        Log.d(MonitorReporter.class.getSimpleName(), "issucess:InterruptedExceptio:"+ex.getMessage());
                    }

                    ex.printStackTrace();
                }
            }
        });
    }

    public static synchronized void recordEnd(String url, int count, String payload) {
        if (!HttpManager.getDefaultParams().isEnabled()) {
            return;
        }

        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            BlockingQueue<ResultInfo> blockingQueue = queues.get(path);
            // An end with no matching start for this path is ignored.
            if (blockingQueue == null) {
                return;
            }
            ResultInfo resultInfo = blockingQueue.poll();
            if (resultInfo == null) {
                return;
            }
            resultInfo.setMessage(path);
            // Elapsed milliseconds, cast to int. For example, a start at 1000 and an end at 1350
            // give a code of 350.
            resultInfo.setCode((int) (System.currentTimeMillis() - resultInfo.getTimestamp()));
            resultInfo.setCount(count);
            resultInfo.setPayload(payload);
            // Once more than 300 records are pending, new results are dropped, but their start
            // record has already been removed.
            if (pendingLogs.size() > 300) {
                Log.e(MonitorReporter.class.getSimpleName(), "issucess: too much");
                return;
            }
            pendingLogs.offer(resultInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
