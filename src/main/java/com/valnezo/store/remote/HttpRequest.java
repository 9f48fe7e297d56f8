/*
 * Bundles a request's url with two pluggable steps: a connection setup and a parser that turns the
 * response stream into a result. The setup receives the request too, so it can read the url or the
 * callback.
 */
package com.valnezo.store.remote;

import com.valnezo.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * One store request: its url, how the connection is set up, how the answer is read and who is
 * told.
 */
class HttpRequest<T> {
    interface ConnectionSetup {
        void prepare(HttpURLConnection connection, HttpRequest request) throws IOException;
    }

    interface StreamParser {
        /**
         * The parser's result is untyped; the callback's type must match what it returns.
         */
        Object handleResponseStream(InputStream in) throws IOException;
    }

    final String url;
    final ConnectionSetup connectionSetup;
    final StreamParser streamParser;
    final Callback<T> callback;

    HttpRequest(String url, ConnectionSetup connectionSetup, StreamParser streamParser, Callback<T> callback) {
        this.url = url;
        this.connectionSetup = connectionSetup;
        this.streamParser = streamParser;
        this.callback = callback;
    }

    /** A GET whose answer is read as text. */
    static HttpRequest<String> of(String url, Callback<String> callback) {
        // Plain GET with 15-second connect and read timeouts.
        return new HttpRequest<>(url, (connection, request) -> {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
        }, IoUtils::readAll, callback);
    }
}
