/*
 * The public methods choose the method, the URL with its query, the body and the content type,
 * then submit send to the pool. send applies the timeouts and headers, writes any body, and on
 * status 200 passes the response stream to a StreamHandler. The handler's result goes to the
 * listener's callSuccess. Any other status, or any exception, goes to callFailure instead, and a
 * null listener silently drops either outcome.
 */
package com.valnezo.core.service.http;

import com.valnezo.util.IoUtils;
import com.valnezo.util.QueryStringBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain HttpURLConnection requests run on a pool; a 200 answer hands the body (as text) to the
 * listener, anything else its status code.
 */
public class HttpRequests {
    /**
     * Four fixed threads serve every request. Further requests wait in the pool's queue until a
     * thread frees up.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(4);

    public interface StreamHandler<T> {
        T handle(InputStream in) throws IOException;
    }

    public static void submit(Runnable task) {
        pool.execute(task);
    }

    static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Appends with & when the URL already holds a ?, else starts the query with ?. For
        // example, "a?x=1" gets "&" followed by the encoded params.
        return url + (url.indexOf('?') < 0 ? "?" : "&") + encode(params);
    }

    static String encode(Map<String, String> params) {
        QueryStringBuilder builder = new QueryStringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out entirely rather than sent as empty parameters.
            if (entry.getValue() != null) {
                builder.appendParam(entry.getKey(), entry.getValue());
            }
        }
        return builder.toString();
    }

    public static void request(String url, Map<String, String> params, BaseCallback listener, RequestOptions options) {
        submit(() -> send("GET", withQuery(url, params), null, null, listener, options, IoUtils::readAll));
    }

    public static void post(String url, Map<String, String> params, BaseCallback listener, RequestOptions options) {
        // A form POST carries the params in the body, not the URL. Null params still send an empty
        // body, so send opens output and sets Content-Type. getBytes uses the platform default
        // charset.
        byte[] body = params == null ? new byte[0] : encode(params).getBytes();
        submit(() -> send("POST", url, body, "application/x-www-form-urlencoded", listener, options, IoUtils::readAll));
    }

    public static void post(String url, Map<String, String> params, byte[] body, BaseCallback listener, RequestOptions options) {
        // A JSON POST puts the params in the query string and uses the caller's bytes as the body.
        // A null body sends neither output nor a Content-Type.
        submit(() -> send("POST", withQuery(url, params), body, "application/json", listener, options, IoUtils::readAll));
    }

    public static void post(String url, Map<String, String> params, byte[] body, BaseCallback listener, RequestOptions.Builder options) {
        post(url, params, body, listener, options.build());
    }

    /** Hands the body of a GET to the handler, then tells the listener (with no data). */
    public static void download(String url, Map<String, String> params, BaseCallback listener, StreamHandler<?> handler) {
        // Uses DEFAULT options. The handler's return value is dropped, so the listener's onSuccess
        // always receives null.
        submit(() -> send("GET", withQuery(url, params), null, null, listener, RequestOptions.DEFAULT, in -> {
            handler.handle(in);
            return null;
        }));
    }

    @SuppressWarnings("unchecked")
    private static void send(String method, String url, byte[] body, String contentType, BaseCallback listener,
                             RequestOptions options, StreamHandler<?> handler) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Null options fall back to DEFAULT's timeouts and headers.
            RequestOptions opts = options == null ? RequestOptions.DEFAULT : options;
            connection.setConnectTimeout(opts.connectTimeout);
            connection.setReadTimeout(opts.readTimeout);
            connection.setRequestMethod(method);
            // Caller headers are set first, so for a request with a body, the Content-Type below
            // replaces any Content-Type given in the options.
            for (Map.Entry<String, String> header : opts.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                // The body must be written and the stream closed before getResponseCode, which
                // sends the request and waits for the answer.
                out.close();
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                // The handler reads the stream here on the pool thread. Only its result is passed
                // on to the listener's thread.
                Object data = handler.handle(connection.getInputStream());
                if (listener != null) {
                    listener.callSuccess(data);
                }
            } else if (listener != null) {
                // Any status but 200 lands here, so 201 or 204 are also reported as failures.
                listener.callFailure(status, "Request failed with code " + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // Code 0 marks an exception (bad URL, timeout, IO or handler error) rather than an
                // HTTP status. getLocalizedMessage may be null.
                listener.callFailure(0, e.getLocalizedMessage());
            }
        } finally {
            if (connection != null) {
                // Runs on every path, including failures after the connection was opened.
                connection.disconnect();
            }
        }
    }
}
