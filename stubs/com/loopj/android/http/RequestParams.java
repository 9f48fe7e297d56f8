// Stand-in for android-async-http's RequestParams: no release has the getParams() map that
// HttpManager signs and sends, so the members the app calls are written here.
package com.loopj.android.http;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams implements Serializable {

    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams() {
    }

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            params.putAll(source);
        }
    }

    public void put(String key, String value) {
        if (key != null) {
            // A null value is kept and written as key= by toString; android-async-http drops a
            // pair whose value is null.
            params.put(key, value);
        }
    }

    public void remove(String key) {
        params.remove(key);
    }

    /** The parameters themselves (not a copy), in the order they were put. */
    public Map<String, String> getParams() {
        return params;
    }

    /** The parameters as a URL-encoded form. */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
