/*
 * Adapts ResultCallback for responses judged by status code rather than by data. Status 0 passes
 * the data to onData even when it is null, and any other status is logged and reported as failure
 * 500. A null response becomes onData(null, -1).
 */
package com.valnezo.store.remote;

public abstract class ErrorCodeCallback<D> extends ResultCallback {

    @Override
    protected abstract void onData(Object data, long expiresIn);

    @Override
    protected void onSuccess(Object data) {
        handleResponse(((ApiResponse) data));
    }

    @Override
    protected void handleResponse(ApiResponse response) {
        if (response != null) {
            if (response.getStatus() == 0) {
                onData(response.getData(), response.getExpiresIn());
            } else {
                logResponse(response);
                callFailure(500, "Response code " +
                        "indicates an error.");
            }
        } else {
            onData(null, -1);
        }
    }
}
