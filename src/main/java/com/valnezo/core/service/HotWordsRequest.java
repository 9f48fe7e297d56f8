/*
 * Sends a GET for /gifs/hotwords through the client and turns the reply into a list of words for
 * the callback. The body must carry status 0 and a data array. Any other status, a missing array
 * or an unreadable reply reaches onFailure instead. Transport failures are passed through with
 * their own code and message.
 */
package com.valnezo.core.service;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.service.PrivateApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the hot search words of the GIF keyboard.
 */
public class HotWordsRequest {
    private final PrivateApiClient client;

    public HotWordsRequest(PrivateApiClient client) {
        this.client = client;
    }

    public void fetch(HotWordsCallback callback) {
        client.get("/gifs/hotwords", new BaseCallback.Listener(Threading.CallbackThread.Current) {
            @Override
            protected void onSuccess(Object data) {
                try {
                    JSONObject json = new JSONObject((String) data);
                    JSONArray array = json.optJSONArray("data");
                    // status defaults to -1, so a reply without one fails with code -1. For
                    // example, {"status":3,"msg":"x"} reports code 3 and message x.
                    if (json.optInt("status", -1) != 0 || array == null) {
                        callback.onFailure(json.optInt("status", -1), json.optString("msg"));
                        return;
                    }
                    List<String> hots = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        // optString turns a non-text element into its text form and a JSON null
                        // into empty text, so the list always has one entry per element.
                        hots.add(array.optString(i));
                    }
                    callback.onSuccess(hots);
                } catch (Exception e) {
                    // Reached when data is not a String or its text is not valid JSON. Both cases
                    // report code 400.
                    callback.onFailure(400, "Hot words response not understandable.");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }
}
