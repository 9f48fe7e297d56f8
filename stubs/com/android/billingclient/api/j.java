// Stand-in for Google Play billing's Purchase (shortened name as the app calls it): the purchase's
// JSON and its signature, as a test's own call sets them (see b.setPurchase).
package com.android.billingclient.api;

public class j {

    private final String originalJson;
    private final String signature;

    /**
     * Unparsed here; the real Purchase throws JSONException for bad JSON.
     */
    public j(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
