/*
 * Passes the reply to a package detail request to an ErrorCodeCallback on the thread captured at
 * construction. Failures forward code and message. Successful bodies are cast to String and
 * wrapped in a ParsedResponse built with PackageItemParser.
 */
package com.valnezo.store.api;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.store.remote.ErrorCodeCallback;
import com.valnezo.store.remote.ParsedResponse;
import com.valnezo.store.parser.PackageItemParser;

class PackageDetailCallback
extends BaseCallback.Listener {
    final PackageDetailApi api;
    final ErrorCodeCallback callback;

    PackageDetailCallback(PackageDetailApi packageDetailApi, Threading.CallbackThread callbackThread, ErrorCodeCallback errorCodeCallback) {
        super(callbackThread);
        this.api = packageDetailApi;
        this.callback = errorCodeCallback;
    }

    @Override
    public void onFailure(int code, String message) {
        this.callback.callFailure(code, message);
    }

    @Override
    protected void onSuccess(Object result) {
        this.handleResponse((String) result);
    }

    protected void handleResponse(String responseBody) {
        // No status check happens here; callSuccess receives the ParsedResponse even when the
        // server reported an error, so the caller must inspect it.
        ParsedResponse parsedResponse = new ParsedResponse(responseBody, new PackageItemParser());
        this.callback.callSuccess(parsedResponse);
    }
}
