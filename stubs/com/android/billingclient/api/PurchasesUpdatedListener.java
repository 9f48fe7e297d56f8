// Stand-in for Google Play billing's PurchasesUpdatedListener: told of purchases, with the result.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void a(f_2 billingResult, List<j> purchases);
}
