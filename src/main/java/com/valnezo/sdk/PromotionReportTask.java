/*
 * Posts a promotion event, given as a parameter map, as JSON to /promotion/event. Success is
 * ignored, and failures are only logged under the tag Valnezo with their code and message; nothing
 * is reported back to the caller.
 */
package com.valnezo.sdk;

import android.util.Log;

import com.valnezo.core.service.http.AuthToken;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.service.http.RequestTask;
import com.valnezo.core.thread.Threading;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reports an opening, click or close of a promotion.
 */
class PromotionReportTask extends RequestTask<HashMap<String, Object>> {
    final AuthToken token;

    PromotionReportTask(AuthToken token, HashMap<String, Object> params) {
        super(params);
        this.token = token;
    }

    @Override
    protected void perform(AuthToken token, HashMap<String, Object> params) {
        ValnezoCore.getApiClient().post("/promotion/event", null, new JSONObject(params).toString().getBytes(),
                new BaseCallback.Listener(Threading.CallbackThread.Current) {
                    @Override
                    protected void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        Log.w("Valnezo", "Promotion report " + code + " " + message);
                    }
                });
    }
}
