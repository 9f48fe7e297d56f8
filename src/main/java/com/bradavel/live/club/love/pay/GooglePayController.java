/*
 * Runs Google Play purchases for one pay screen. initEngine registers this controller with the
 * shared BillingClientManager and connects it. PayManager calls launchPurchase once the server has
 * made an order; it remembers the order number and opens the billing flow. Purchase updates arrive
 * through a, which sends each purchase to verifyPurchase with that order and then forgets the
 * order.
 */
package com.bradavel.live.club.love.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.f_2;
import com.android.billingclient.api.j;
import com.bradavel.live.R;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.pay.bean.PurchaseAdapter;
import com.bradavel.live.club.love.util.LoveClubUtils;

import org.json.JSONException;

import java.util.List;

/**
 * Recharge through Google Play: the payment runs in Google Play's billing flow, and each purchase
 * it reports is handed to the server for the coins. A flow that ends without paying (code 1, the
 * user cancelled) fails the payment.
 */
public class GooglePayController extends PayManager implements PayEngine {
    private static final String TAG = "GooglePayController";

    private final Context context;
    private String chargeNo;

    public GooglePayController(Context context, Activity activity, PayView payView) {
        super(activity, payView, PaySelector.PAY_CHANENEL.Google.getName());
        this.context = context;
    }

    @Override
    public void initEngine() {
        BillingClientManager.getInstance().registerListener(this);
        BillingClientManager.getInstance().connect();
    }

    @Override
    protected void launchPurchase(String productId, String chargeNo) {
        // Stored before launching so the later update can send it with the purchase. It is cleared
        // again when result.b() is nonzero, which fails the payment at once.
        this.chargeNo = chargeNo;
        // The flow's purchases come through the engine's listeners, so this controller is one.
        BillingClientManager.getInstance().registerListener(this);
        f_2 result = BillingClientManager.getInstance().getBillingClient().launchBillingFlow(activity, productId, chargeNo);
        if (result.b() != 0) {
            this.chargeNo = null;
            LoveClubLogger.getInstance().debugWithTag(TAG, "launchBillingFlow: " + result.b() + " " + result.a());
            payFailed(LoveClubUtils.getString3(R.string.option_fail));
        }
    }

    @Override
    public void a(f_2 billingResult, List<j> purchases) {
        // Updates with a nonzero code or without purchases return before the order is cleared, so
        // it stays for a later update.
        if (billingResult.b() != 0 || purchases == null) {
            return;
        }
        // A purchase from this screen's flow goes with its order; any other carries its own in
        // the developer payload.
        String order = chargeNo;
        // Read once and cleared before the loop, so every purchase in this update goes with the
        // same order.
        chargeNo = null;
        for (j purchase : purchases) {
            try {
                verifyPurchase(PurchaseAdapter.PurchaseFactory.create(PurchaseAdapter.PurchaseFactory.PurchaseType.GOOGLE.name(),
                        null, purchase.getOriginalJson(), purchase.getSignature()), order);
            } catch (JSONException e) {
                payFailed(LoveClubUtils.getString3(R.string.option_fail));
            }
        }
    }

    @Override
    public void initEngineFailed(String errMsg) {
        payView.initEngineFailed(errMsg);
    }

    @Override
    public void initEngineSucess() {
        payView.initEngineSucess();
    }

    /**
     * One name a screen, so the engine tells each open screen's controller.
     */
    @Override
    public String name() {
        // The context's identity hash tells two screens' controllers apart, and one screen always
        // yields the same name, so its repeated registrations share one key.
        return TAG + "@" + Integer.toHexString(System.identityHashCode(context));
    }
}
