/*
 * Sends signed form POSTs, optionally encrypted, through a shared OkHttp client after a one-time
 * init stores the context, config and callback. A request passes through checkNetwork, then
 * prepareRequest (token, host filter, possible queuing), then signParams, then body building, and
 * finally an asynchronous call whose outcome reaches the loopj handler. Requests the callback
 * wants delayed wait in pendingRequests until flushPending resends them. All state is static and
 * shared. init must run first: prepareRequest throws without a callback, and the header, signing
 * and crypto code read config.
 */
package com.mt.http.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mt.http.iface.IHttpCallback;
import com.mt.http.iface.LoadingDialog;
import com.mt.http.util.CryptoUtil;
import com.mt.http.util.EncodingUtil;
import com.mt.http.util.NetworkUtil;
import com.mt.http.util.SignUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.monitor.MonitorReporter;
import app.model.SettingsInfo;
import app.model.ThriftFieldNames;
import app.net.response.RequestHolder;
import app.res.strings.StringResources;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {

    /**
     * Set once by init and used for the network-type check and the offline error message.
     */
    private static Context appContext;

    private static SettingsInfo defaultParams;

    /**
     * Non-null once init succeeds; its presence turns a second init into a no-op, and
     * prepareRequest throws while it is null.
     */
    static IHttpCallback callback;

    /**
     * Supplies headers, sign salt, key, iv and encryptionType. executePost reads its fields
     * directly, so init must have set it before any request.
     */
    static HttpConfig config;

    /**
     * Null when nothing is queued; it is created by the first delayed request and detached again
     * by flushPending.
     */
    private static List<RequestHolder> pendingRequests;

    static {
        new HashMap<>();
    }

    /**
     * 添加通用请求头
     */
    static void addCommonHeaders(Request.Builder httpGet) {
        // A null builder is ignored. Otherwise the five headers go on with addHeader, which
        // appends rather than replaces, so calling this twice on one builder duplicates them.
        if (httpGet == null) {
            return;
        }
        httpGet.addHeader("User-Agent", "Android");
        httpGet.addHeader("appid", config.appId);
        httpGet.addHeader("channel", config.getChannel());
        httpGet.addHeader("Encryption-Type", config.getEncryptionType() + "");
        httpGet.addHeader(ThriftFieldNames.fieldNameVersion, config.getVersionCode() + "");
    }

    /**
     * Mutates and returns the same params.
     */
    private static RequestParams signParams(RequestParams params) {
        params.put("_timestamp", System.currentTimeMillis() + "");
        // The current time is put into _timestamp before the sign string is built, so the
        // timestamp is covered by the signature. The string also covers the token and whatever
        // processParams added.
        String s = buildSignString(params.getParams());
        // The config salt is appended after the sorted parameter string, then SignUtil digests and
        // encodes the result. sign is only put afterwards, so it is never part of its own input.
        s += config.getSignSalt();
        params.put("sign", SignUtil.encode(SignUtil.digest(s)));
        return params;
    }

    /**
     * Returns false when NetworkUtil reports type -1, after failing the handler with the localized
     * offline text and dismissing the dialog. A non-null handler is cast to JsonResponseHandler to
     * reach onFailure(Throwable). Callers stop here before showing the dialog or sending.
     */
    private static boolean checkNetwork(final LoadingDialog dialog, final AsyncHttpResponseHandler responseHandler) {
        if (NetworkUtil.getNetworkType(appContext) == -1) {
            if (responseHandler != null) {
                ((JsonResponseHandler) responseHandler).onFailure(new Throwable(appContext.getString(StringResources.fail_to_net)));
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            return false;
        }
        return true;
    }

    /**
     * 发送暂存的请求队列
     *
     * @param delay
     */
    public static void flushPending(boolean delay) {
        // The field is detached before the loop. Requests that postRequest queues again (delay
        // true and the callback still delaying) therefore land in a new list, not the one being
        // iterated.
        if (pendingRequests != null) {
            List<RequestHolder> requests = pendingRequests;
            pendingRequests = null;
            for (final RequestHolder requestHolder : requests) {
                // Held params were queued before token, timestamp and sign were added, so each
                // resend through postRequest gets fresh ones. Each goes out with encryption
                // allowed and no dialog.
                postRequest(requestHolder.getTag(), requestHolder.getParams(),
                        requestHolder.getResponseHandler(), delay);
            }
            // Clears the detached list; the queue stays empty unless requests were queued again
            // during the loop.
            requests.clear();
        }
    }

    /**
     * Returns the params to send, or null when the request was queued, and callers must stop on
     * null. For example, delay true with shouldDelayRequest(url) true stores a holder and returns
     * null, while delay false puts the token and returns processParams(params). For a url the
     * callback does not allow, no token is added and nothing is queued, but processParams still
     * runs.
     */
    static RequestParams prepareRequest(String url, boolean delay, AsyncHttpResponseHandler asyncHttpResponseHandler, RequestParams params) {
        if (callback == null) {
            throw new RuntimeException("init http module callback error");
        }
        // A null params becomes an empty RequestParams, so the later puts and signing have a map
        // to work on.
        if (params == null) {
            params = new RequestParams((Map) new HashMap());
        }
        if (isRequestAllowed(url)) {
            if (!delay || !callback.shouldDelayRequest(url)) {
                params.put(ThriftFieldNames.fieldNameToken, callback.getToken());
            } else {
                RequestHolder holder = new RequestHolder();
                holder.setTag(url);
                holder.setParams(params);
                holder.setResponseHandler(asyncHttpResponseHandler);
                if (HttpManager.pendingRequests == null) {
                    HttpManager.pendingRequests = new ArrayList<RequestHolder>();
                }
                HttpManager.pendingRequests.add(holder);
                return null;
            }
        }
        return callback.processParams(params);
    }

    /**
     * Passes the whole url, not only its host, to isHostAllowed; returns false without a callback.
     */
    private static boolean isRequestAllowed(String url) {
        if (callback == null) {
            return false;
        } else {
            return callback.isHostAllowed(url);
        }
    }

    public static HttpConfig getConfig() {
        return config;
    }

    private static String cachedKey;

    private static String cachedIv;

    /**
     * Reads the key from config on the first call and keeps it. This needs init to have run, since
     * getConfig() returns null before that.
     */
    public static synchronized String getCachedKey() {
        if (cachedKey == null) {
            cachedKey = getConfig().getKey();
        }
        return cachedKey;
    }

    /**
     * Same lazy caching for the iv, read from config on first use.
     */
    public static String getCachedIv() {
        if (cachedIv == null) {
            cachedIv = getConfig().getIv();
        }
        return cachedIv;
    }

    /**
     * 获取公参
     *
     * @return
     */
    public static SettingsInfo getDefaultParams() {
        // Creates an empty SettingsInfo on first access, so callers never receive null.
        if (defaultParams == null) {
            defaultParams = new SettingsInfo();
        }
        return defaultParams;
    }

    /**
     * 拼接排序签名字符串
     *
     * @param map
     * @return
     */
    private static String buildSignString(Map<String, String> map) {
        String value = "";
        Set<Map.Entry<String, String>> entries = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        // Null values in the map passed in are replaced by empty strings through setValue before
        // sorting. A missing value therefore signs as "".
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (next.getValue() == null) {
                next.setValue("");
            }
        }
        // Keys are ordered by String.compareTo, which compares UTF-16 code units, so uppercase
        // sorts before lowercase. For example, {b=2, A=1, a=null} is joined as A=1, a="", b=2.
        final TreeMap<String, String> treeMap = new TreeMap<>((o1, o2) -> {
            return o1.compareTo(o2);
        });
        treeMap.putAll(map);
        value = SignUtil.joinParams(treeMap);
        return value;
    }

    /**
     * Forwards to executePost with canEncrypt true. canShowHostDialog travels on as the delay flag
     * of prepareRequest.
     */
    public static void execute(
            final LoadingDialog dialog,
            final String url,
            RequestParams params,
            final AsyncHttpResponseHandler handler,
            final boolean canShowHostDialog) {
        executePost(dialog, url, params, handler, canShowHostDialog, true);
    }

    /**
     * Whether the body is encrypted depends on both config.encryptionType and canEncrypt. The same
     * two values decide whether the reply is decrypted.
     */
    public static void executePost(
            final LoadingDialog dialog,
            final String url,
            RequestParams params,
            final AsyncHttpResponseHandler handler,
            final boolean canShowHostDialog, boolean canEncrypt) {
        if (!checkNetwork(dialog, handler)) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        // A null result means prepareRequest queued the request for flushPending, so nothing is
        // sent now.
        params = prepareRequest(url, canShowHostDialog, handler, params);
        if (params == null) {
            return;
        }
        signParams(params);
        String requestBodyString = "";
        // The ciphertext is built from params.toString() even when a form body will be chosen. Any
        // error is only printed and leaves requestBodyString empty.
        try {
            String paramsToString = params.toString();
            // CryptoUtil encrypts with the cached iv and key, then EncodingUtil turns the result
            // into the transmitted text.
            final String token = CryptoUtil.encrypt(getCachedIv(), getCachedKey(), paramsToString);
            requestBodyString = EncodingUtil.encode(token);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Starts the timing that recordEnd closes in either callback.
        MonitorReporter.recordStart(url);

        RequestBody requestBody = null;
        // encryptionType 0 or canEncrypt false sends the signed params as a form body, with nulls
        // sent as "". Any other type sends the encoded ciphertext bytes as application/x-stream.
        if (config.encryptionType == 0 || !canEncrypt) {
            FormBody.Builder requestMap = new FormBody.Builder();
            Set<Map.Entry<String, String>> entries = params.getParams().entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (entry.getValue() == null) {
                    requestMap.add(entry.getKey(), "");
                } else {
                    requestMap.add(entry.getKey(), entry.getValue());
                }
            }
            requestBody = requestMap.build();
        } else {
            requestBody = RequestBody.create(MediaType.parse("application/x-stream"), requestBodyString.getBytes());
        }
        // Common headers go on before url and body; the request is a POST despite the builder's
        // variable name.
        Request.Builder temHttpGet = new Request.Builder();
        addCommonHeaders(temHttpGet);
        temHttpGet.url(url);
        temHttpGet.post(requestBody);
        Request httpGet = temHttpGet.build();
        Log.d("httpTest", "post:" + url + " thread " + Thread.currentThread() + "  " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        // enqueue returns at once and OkHttp runs these callbacks on its own worker threads.
        // Handler methods are therefore invoked off the calling thread, whose main-thread status
        // the log line above records.
        HttpClient.Companion.getInstance().getOkHttpClient().newCall(httpGet).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures reach the handler with status -1, null headers, an empty byte
                // body and the IOException.
                try {
                    MonitorReporter.recordEnd(url, -1, "");
                    final String responseString = "";
                    if (TextUtils.isEmpty(responseString)) {
                    }
                    if (handler != null) {
                        handler.onFailure(-1, null, responseString.getBytes(ThriftFieldNames.charset), e);
                    }
                } catch (Throwable err) {
                    // If reporting the failure throws, the handler is failed again with that new
                    // error.
                    err.printStackTrace();
                    if (handler != null) {
                        handler.onFailure(-1, null, null, err);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = "";
                try {
                    // The body is read as a string whatever the status, so non-2xx replies also go
                    // to onSuccess with their code.
                    responseString = response.body().string();
                    try {
                        MonitorReporter.recordEnd(url, response.code(), "");
                        // Only encryptionType 1 combined with canEncrypt decodes and decrypts the
                        // reply; otherwise the raw text passes through.
                        if (config.encryptionType == 1 && canEncrypt) {
                            responseString = EncodingUtil.decode(responseString);
                            responseString = CryptoUtil.decrypt(getCachedIv(), getCachedKey(), responseString);
                            // A null or empty decrypt result is normalized to "", so getBytes
                            // never sees null.
                            if (TextUtils.isEmpty(responseString)) {
                                responseString = "";
                            }
                        }
                        if (handler != null) {
                            // Headers are passed as null and the text as bytes in
                            // ThriftFieldNames.charset.
                            handler.onSuccess(response.code(), null, responseString.getBytes(ThriftFieldNames.charset));
                        }
                    } catch (Throwable err) {
                        // Errors from decoding, decrypting or the handler's own onSuccess become
                        // onFailure with status -1.
                        err.printStackTrace();
                        if (handler != null) {
                            handler.onFailure(-1, null, null, err);
                        }
                        Log.d("TestSplash", "sucess exception:" + url + "  " + err.getMessage());
                    }
                } catch (Throwable err) {
                    // Catches errors while reading the body, also reported as status -1.
                    err.printStackTrace();
                    if (handler != null) {
                        handler.onFailure(-1, null, null, err);
                    }
                }
            }
        });
    }

    /**
     * Shorthand for execute with no dialog and delay enabled.
     */
    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler handler) {
        execute(null, url, params, handler, true);
    }


    /**
     * Like post, but the caller chooses the delay flag; flushPending resends held requests through
     * here.
     */
    public static void postRequest(String url, RequestParams params,
                                   AsyncHttpResponseHandler handler, boolean delay) {
        execute(null, url, params, handler, delay);
    }

    /**
     * Always sends the params as an unencrypted form body with the common headers, regardless of
     * config.encryptionType, and hands the raw reply to the handler. It does no network check,
     * token or signing itself, so callers prepare params first.
     */
    private static void sendPost(String url, RequestParams params,
                                 AsyncHttpResponseHandler handler) {
        RequestBody body = null;
        FormBody.Builder requestMap = new FormBody.Builder();
        Set<Map.Entry<String, String>> entries = params.getParams().entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry.getValue() == null) {
                requestMap.add(entry.getKey(), "");
            } else {
                requestMap.add(entry.getKey(), entry.getValue());
            }
        }
        body = requestMap.build();

        Request.Builder builder = new Request.Builder();
        addCommonHeaders(builder);
        builder.url(url);
        builder.post(body);
        Request httpGet = builder.build();
        HttpClient.Companion.getInstance().getOkHttpClient().newCall(httpGet).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                try {
                    Log.d("TestSplash", "sucess:" + url + "  " + responseString.length());
                    // Reply text is passed on undecrypted, with its status code and null headers.
                    MonitorReporter.recordEnd(url, response.code(), "");
                    if (handler != null) {
                        handler.onSuccess(response.code(), null, responseString.getBytes(ThriftFieldNames.charset));
                    }
                } catch (Throwable err) {
                    err.printStackTrace();
                    if (handler != null) {
                        handler.onFailure(-1, null, null, err);
                    }
                    Log.d("TestSplash", "sucess exception:" + url + "  " + err.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // Mirrors the executePost failure path: status -1, empty body bytes and the
                    // IOException.
                    MonitorReporter.recordEnd(url, -1, "");
                    final String responseString = "";
                    if (TextUtils.isEmpty(responseString)) {
                    }
                    if (handler != null) {
                        handler.onFailure(-1, null, responseString.getBytes(ThriftFieldNames.charset), e);
                    }
                } catch (Throwable err) {
                    err.printStackTrace();
                    if (handler != null) {
                        handler.onFailure(-1, null, null, err);
                    }
                }
            }
        });
    }


    /**
     * Same front half as executePost (network check, dialog, prepareRequest, signParams), but
     * always sends through sendPost as a plain form.
     */
    public static void sendRequest(final LoadingDialog dialog, final String url, RequestParams params,
                                   final AsyncHttpResponseHandler handler, final boolean canShowHostDialog) {
        if (!checkNetwork(dialog, handler)) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        params = prepareRequest(url, canShowHostDialog, handler, params);
        if (params == null) {
            return;
        }
        signParams(params);
        sendPost(url, params, handler);
    }

    /**
     * Shorthand for sendRequest with no dialog and delay enabled.
     */
    public static void send(final String url, RequestParams params,
                            final AsyncHttpResponseHandler handler) {
        sendRequest(null, url, params, handler, true);
    }

    public static void setDefaultParams(SettingsInfo defaultParams) {
        // A null argument is ignored, so the current defaults stay.
        if (defaultParams != null) {
            HttpManager.defaultParams = defaultParams;
        }
    }

    /**
     * Only the first successful call takes effect: once callback is set, later calls log and
     * return without replacing context or config. A null callback throws before anything is
     * stored, so init can be called again.
     */
    public static synchronized void init(Context context, HttpConfig config, IHttpCallback callback) {
        if (HttpManager.callback != null) {
            Log.e("httpTest", "had init");
            return;
        }
        if (callback == null) {
            throw new RuntimeException("init http module callback error");
        }
        appContext = context;
        HttpManager.callback = callback;
        HttpManager.config = config;
    }

    /**
     * Settings built through Builder. The constructor rejects an empty productName, signSalt,
     * appId, key or iv, while channel, versionCode and encryptionType may stay at their defaults
     * of null, 0 and 0.
     */
    public static class HttpConfig {
        private String productName;
        private String channel;
        private String iv;
        private String appId;
        private int versionCode;
        private String signSalt;
        private String key;
        private int encryptionType;

        public HttpConfig(Builder builder) {
            productName = builder.productName;
            versionCode = builder.versionCode;
            appId = builder.appId;
            channel = builder.channel;
            key = builder.key;
            iv = builder.iv;
            signSalt = builder.signSalt;
            encryptionType = builder.encryptionType;
            // TextUtils.isEmpty is true for both null and "", so build() never returns a config
            // missing any of these five.
            if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(signSalt) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
                throw new RuntimeException("init http module param error");
            }
        }

        public String getKey() {
            return key;
        }

        public String getIv() {
            return iv;
        }

        public String getChannel() {
            return channel;
        }

        public String getSignSalt() {
            return signSalt;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public int getEncryptionType() {
            return encryptionType;
        }

        /**
         * Collects values through chained setters; nothing is checked until build() runs the
         * HttpConfig constructor.
         */
        public static final class Builder {
            private int encryptionType;
            private String productName;
            private String signSalt;
            private int versionCode;
            private String channel;
            private String key;
            private String iv;
            private String appId;

            public HttpConfig build() {
                return new HttpConfig(this);
            }

            /**
             * The default 0 selects plain form bodies in executePost; 1 also turns on decryption
             * of replies.
             */
            public Builder encryptionType(int encryptionType) {
                this.encryptionType = encryptionType;
                return this;
            }

            public Builder key(String key) {
                this.key = key;
                return this;
            }

            public Builder iv(String iv) {
                this.iv = iv;
                return this;
            }

            public Builder appId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder channel(String channel) {
                this.channel = channel;
                return this;
            }

            public Builder productName(String productName) {
                this.productName = productName;
                return this;
            }

            public Builder signSalt(String signSalt) {
                this.signSalt = signSalt;
                return this;
            }

            public Builder versionCode(int versionCode) {
                this.versionCode = versionCode;
                return this;
            }
        }
    }

}
