// Stand-in for Google Play services' ConnectionResult: why a connection failed.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {

    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public PendingIntent getResolution() {
        // Always null; the library gives a PendingIntent when the error can be resolved.
        return null;
    }
}
