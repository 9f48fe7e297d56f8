/*
 * Logs the outcome of a report made by CallbackApi.reportPackage and returns nothing to the
 * caller. The body is parsed with JsonResponse and a StringParser, and exactly one warning is
 * written per reply.
 */
package com.valnezo.store.api;

import android.util.Log;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.store.remote.ApiBase;
import com.valnezo.store.remote.JsonResponse;
import com.valnezo.store.parser.StringParser;

final class PackageCallback
extends BaseCallback.Listener {
    final String action;

    PackageCallback(Threading.CallbackThread callbackThread, String action) {
        super(callbackThread);
        this.action = action;
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        // Transport failures log the status and message but not the action.
        Log.w("ValnezoStore", "BQMMSDK packageCallback:Show error " + statusCode + " " + errorMessage);
    }

    @Override
    protected void onSuccess(Object result) {
        this.handleResponse((String) result);
    }

    protected void handleResponse(String responseString) {
        JsonResponse response = new JsonResponse(responseString, new StringParser());
        String logMessage = "BQMMSDK packageCallback:";
        // Only non-null data is checked here, not the response code. For example, a body with a
        // non-zero code but a data string still logs "<action> success".
        if (response.getData() != null) {
            logMessage = logMessage + this.action + " success";
        } else {
            ApiBase.logResponse(response);
            logMessage = logMessage + "Show error";
        }
        Log.w("ValnezoStore", logMessage);
    }
}
