/*
 * Instances come only from Builder, which starts both timeouts at 15000 ms with an empty header
 * map. DEFAULT is an untouched build.
 */
package com.valnezo.core.service.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Timeouts and headers of one HTTP request.
 */
public class RequestOptions {
    public static final RequestOptions DEFAULT = new Builder().build();
    public final int connectTimeout;
    public final int readTimeout;
    public final Map<String, String> headers;

    private RequestOptions(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        // Takes the builder's own map, not a copy, so later changes to that builder's headers are
        // seen by every options object it built.
        this.headers = builder.headers;
    }

    public static class Builder {
        int connectTimeout = 15000;
        int readTimeout = 15000;
        final Map<String, String> headers = new HashMap<>();

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
