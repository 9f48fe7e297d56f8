/*
 * Adds the engine's connect outcomes, and a name that identifies each listener, to the billing
 * library's purchase listener.
 */
package com.bradavel.live.club.love.pay;

import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * A listener of the billing engine: told when the engine connects or fails to, and of every
 * purchase update. name() keys it in BillingClientManager's listeners, so it must be non-empty.
 */
public interface PayEngine extends PurchasesUpdatedListener {

    void initEngineFailed(String errMsg);

    void initEngineSucess();

    String name();
}
