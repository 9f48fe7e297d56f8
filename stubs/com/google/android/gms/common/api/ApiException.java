// Stand-in for Google Play services' ApiException: a call refused, with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    /**
     * Takes a bare code; Play services' constructor takes a Status.
     */
    public ApiException(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
