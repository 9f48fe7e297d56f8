/*
 * Runs plain HTTP requests off the caller's thread: getWithQuery appends the parameters as a query
 * string, and runAsync submits the request to HttpRequests, whose worker calls execute. execute
 * opens the connection and lets the request's connectionSetup configure it. It then reports to the
 * callback, if there is one: onSuccess with the parsed stream on HTTP 200, onFailure with the
 * status code otherwise, or onFailure with status 0 when anything throws.
 */
package com.valnezo.store.remote;

import com.valnezo.core.service.http.HttpRequests;
import com.valnezo.util.QueryStringBuilder;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class HttpExecutor {
    static <T> void runAsync(final HttpRequest<T> request) {
        HttpRequests.submit(() -> execute(request));
    }
    static void getWithQuery(String base, Map<String, String> params, Callback<String> callback) {
        if (params != null) {
            QueryStringBuilder builder = new QueryStringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendParam(entry.getKey(), entry.getValue());
            }
            base += ("?" + builder.toString());
        }
        runAsync(HttpRequest.of(base, callback));
    }

    private static void execute(HttpRequest request) {
        try {
            URL url = new URL(request.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            request.connectionSetup.prepare(connection, request);
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                Object stream = null;
                // Without a streamParser, onSuccess still runs but receives null.
                if (request.streamParser != null) {
                    stream = request.streamParser.handleResponseStream(connection.getInputStream());
                }
                if (request.callback != null) {
                    request.callback.onSuccess(stream);
                }
            } else {
                if (request.callback != null) {
                    request.callback.onFailure(status, "Request failed with code " + status);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Status 0 marks failures that produced no HTTP status, such as a malformed URL or an
            // I/O error.
            if (request.callback != null) {
                request.callback.onFailure(0, e.getLocalizedMessage());
            }
        }
    }
}
