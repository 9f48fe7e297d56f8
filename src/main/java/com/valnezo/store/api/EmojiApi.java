/*
 * Fetches emoji definitions from the store server. Several codes go in one POST with a JSON body,
 * and a single code goes through fetch with the code in the path. Replies go to EmojiCodesCallback
 * or EmojiCodeCallback, created with the thread current at call time.
 */
package com.valnezo.store.api;

import java.util.List;

import com.valnezo.core.thread.Threading;
import com.valnezo.store.remote.ApiBase;
import com.valnezo.store.remote.ErrorCodeCallback;
import com.valnezo.store.remote.ResultCallback;
import com.valnezo.store.remote.model.Emoji2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiApi
extends ApiBase {
    public void fetchEmojisByCodes(List<String> codeList, ErrorCodeCallback<List<Emoji2>> callback) {
        // An empty list skips the request and reports success at once through the no-argument
        // callSuccess.
        if (codeList.size() == 0) {
            callback.callSuccess();
            return;
        }
        try {
            // Only encoding errors are caught here; on one, the trace is printed and the callback
            // is never called.
            this.post("/emoji/codes", EmojiApi.encodeCodes(codeList), new EmojiCodesCallback(this, Threading.CallbackThread.Current, callback));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fetchEmojiByCode(String code, ResultCallback<Emoji2> callback) {
        this.fetch("/emoji/code/" + code, new EmojiCodeCallback(this, Threading.CallbackThread.Current, callback));
    }

    /**
     * Encodes into the platform default charset, e.g. ["a","b"] becomes {"codes":["a","b"]}.
     */
    private static byte[] encodeCodes(List<String> codeList) throws JSONException {
        JSONArray array = new JSONArray();
        for (String code : codeList) {
            array.put(code);
        }
        JSONObject verdict = new JSONObject();
        verdict.put("codes", array);
        return verdict.toString().getBytes();
    }
}
