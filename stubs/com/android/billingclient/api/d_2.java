// Stand-in for Google Play billing's BillingClientStateListener (shortened name as the app calls
// it).
package com.android.billingclient.api;

public interface d_2 {

    /**
     * Setup finished, with its result.
     */
    void a(f_2 billingResult);

    /**
     * The billing service went away.
     */
    void b();
}
