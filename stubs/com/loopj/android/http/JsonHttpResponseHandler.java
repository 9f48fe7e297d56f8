// Stand-in for android-async-http's JsonHttpResponseHandler: reads the body as JSON and calls the
// matching callback on the handler's looper; a body that is no JSON at all goes to the String
// callbacks, a body that starts as JSON but does not parse to onFailure.
package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;

public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, byte[] responseBody) {
        // Parsing runs on the calling thread, and an empty or missing body, a 204 included,
        // reaches the String callback as an empty string; android-async-http parses on a thread of
        // its own and answers 204 with an empty JSONObject.
        final String text = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8).trim();
        if (!text.startsWith("{") && !text.startsWith("[")) {
            postRunnable(() -> onSuccess(statusCode, headers, text));
            return;
        }
        try {
            final Object json = new JSONTokener(text).nextValue();
            if (json instanceof JSONObject) {
                postRunnable(() -> onSuccess(statusCode, headers, (JSONObject) json));
            } else {
                postRunnable(() -> onSuccess(statusCode, headers, (JSONArray) json));
            }
        } catch (final JSONException e) {
            postRunnable(() -> onFailure(statusCode, headers, e, (JSONObject) null));
        }
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, byte[] responseBody, final Throwable error) {
        final String text = responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8).trim();
        Object json = null;
        if (text != null && (text.startsWith("{") || text.startsWith("["))) {
            try {
                json = new JSONTokener(text).nextValue();
            } catch (JSONException ignored) {
            }
        }
        final Object parsed = json;
        if (parsed instanceof JSONObject) {
            postRunnable(() -> onFailure(statusCode, headers, error, (JSONObject) parsed));
        } else if (parsed instanceof JSONArray) {
            postRunnable(() -> onFailure(statusCode, headers, error, (JSONArray) parsed));
        } else {
            postRunnable(() -> onFailure(statusCode, headers, text, error));
        }
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
    }

    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
