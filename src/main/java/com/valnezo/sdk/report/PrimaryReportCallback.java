/*
 * Receives the HTTP result of the primary report sent by DeviceReporter: a success casts the data
 * to a String for onResult, and a failure logs the error code and message under the "Valnezo" tag.
 */
package com.valnezo.sdk.report;

import android.util.Log;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;

class PrimaryReportCallback extends BaseCallback.Listener {

    final DeviceReporter owner;

    PrimaryReportCallback(DeviceReporter owner, Threading.CallbackThread ut) {
        super(ut);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Object data) {
        // The response data is expected to be a String; any other type throws ClassCastException
        // here.
        onResult((String) data);
    }

    protected void onResult(String data) {

    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        Log.e("Valnezo", "RP " + errorCode + " " + errorMessage);
    }
}
