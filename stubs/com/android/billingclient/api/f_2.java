// Stand-in for Google Play billing's BillingResult (shortened name as the app calls it): a response
// code (0 ok, 1 user canceled, ...) and its message.
package com.android.billingclient.api;

public class f_2 {

    private final int responseCode;
    private final String debugMessage;

    public f_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /**
     * The debug message.
     */
    public String a() {
        return debugMessage;
    }

    /**
     * The response code.
     */
    public int b() {
        return responseCode;
    }
}
