/*
 * Receives the reply to an emoji usage report and only logs it, tagged with the reported action.
 * Success bodies arrive as Object, are cast to String, and are parsed by JsonResponse, which uses
 * a StringParser for the data field.
 */
package com.valnezo.store.api;

import android.util.Log;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.store.remote.ApiBase;
import com.valnezo.store.remote.JsonResponse;
import com.valnezo.store.parser.StringParser;

class EmojiCallback
extends BaseCallback.Listener {
    final CallbackApi api;
    final String action;

    EmojiCallback(CallbackApi callbackApi, Threading.CallbackThread callbackThread, String action) {
        super(callbackThread);
        this.api = callbackApi;
        this.action = action;
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        Log.w("ValnezoStore", "BQMMSDK EmojiCallback:" + this.action + " error " + statusCode + " " + errorMessage);
    }

    @Override
    protected void onSuccess(Object result) {
        // The cast expects the base listener to deliver the body as a String; any other type
        // throws ClassCastException.
        this.handleResponse((String) result);
    }

    protected void handleResponse(String responseString) {
        JsonResponse response = new JsonResponse(responseString, new StringParser());
        // Success needs both code 0 and non-null data. For example, code 0 with missing data
        // counts as an error, so the response goes to ApiBase.logResponse before the warning is
        // written.
        if (response.getCode() == 0 && response.getData() != null) {
            Log.w("ValnezoStore", "BQMMSDK EmojiCallback:" + this.action + " success" + ";detailed: " + (String) response.getData());
        } else {
            ApiBase.logResponse(response);
            Log.w("ValnezoStore", "BQMMSDK EmojiCallback:" + this.action + " error response is empty or not right");
        }
    }
}
