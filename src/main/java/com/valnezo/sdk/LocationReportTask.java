/*
 * Posts the given parameter map as a JSON body to /user/location through the core API client. It
 * reports the outcome to an optional LocationCallback, and both outcomes are delivered on the UI
 * thread.
 */
package com.valnezo.sdk;

import com.valnezo.core.LocationCallback;
import com.valnezo.core.service.http.AuthToken;
import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.service.http.RequestTask;
import com.valnezo.core.thread.Threading;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reports the user's location once the client is signed in.
 */
class LocationReportTask extends RequestTask<HashMap<String, Object>> {
    /**
     * May be null, and both success and failure are then dropped without notice.
     */
    final LocationCallback callback;

    LocationReportTask(LocationCallback callback, HashMap<String, Object> params) {
        super(params);
        this.callback = callback;
    }

    @Override
    protected void perform(AuthToken token, HashMap<String, Object> params) {
        // The map is serialised with org.json, so its values must be types JSONObject can wrap;
        // getBytes() uses the platform default charset.
        ValnezoCore.getApiClient().post("/user/location", null, new JSONObject(params).toString().getBytes(),
                new BaseCallback.Listener(Threading.CallbackThread.UI) {
                    @Override
                    protected void onSuccess(Object data) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (callback != null) {
                            callback.onFailure(code, message);
                        }
                    }
                });
    }
}
