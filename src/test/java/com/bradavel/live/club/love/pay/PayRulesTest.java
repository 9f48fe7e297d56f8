/*
 * Checks the rules the test server applies to a store purchase: it must be signed, must match the
 * order whose chargeNo it carries as developerPayload, and credits coins only once. Each bad
 * purchase must leave the coin count at 0 and show its own toast. The good one must finish the
 * sheet and add exactly one recharge record.
 */
package com.bradavel.live.club.love.pay;

import static com.bradavel.live.Wait.toast;
import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.b;
import com.android.billingclient.api.j;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.pay.activity.PayDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PayState;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Test
    public void anUnpaidOrForgedOrOtherProductsPurchaseCreditsNothingAndAPurchaseCountsOnce() throws Exception {
        State.User user = Session.signedIn("Hal", 1);
        PayState pay = TestLoveClubApplication.server.state.pay;
        Application app = RuntimeEnvironment.getApplication();
        PayDialogActivity sheet = Robolectric.buildActivity(PayDialogActivity.class).setup().get();
        RecyclerView items = sheet.findViewById(R.id.dialog_pay_recyclerview);
        until(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == pay.items.size());
        items.getChildAt(0).performClick();
        // With no purchase delivered yet, the tap ends in option_fail, but the server already
        // holds the order uncredited. It is the only order, so the first value is that order.
        until(() -> app.getString(R.string.option_fail).equals(toast()));
        PayState.Order order = pay.orders.values().iterator().next();
        assertFalse(order.credited);

        String json = purchase(order.chargeNo, order.item.productId);
        // This signature is made over a different body, one naming coin_other, so it doesn't fit
        // json.
        b.setPurchase(new j(json, pay.sign(purchase(order.chargeNo, "coin_other"))));
        until(() -> "the purchase is not signed by the store".equals(toast()));
        // This purchase is correctly signed but names items[2] instead of the ordered product.
        String other = purchase(order.chargeNo, pay.items.get(2).productId);
        b.setPurchase(new j(other, pay.sign(other)));
        until(() -> "the purchase is not this order's".equals(toast()));
        assertEquals(0, pay.coins(user.uid));

        b.setPurchase(new j(json, pay.sign(json)));
        until(() -> sheet.isFinishing());
        // The same signed purchase is delivered a second time and must be refused. The coin total
        // and the single recharge record prove it counted once.
        b.setPurchase(new j(json, pay.sign(json)));
        until(() -> "order already credited".equals(toast()));
        assertEquals(order.item.coin, pay.coins(user.uid));
        assertEquals(1, pay.recharges(user.uid).size());
    }

    private static String purchase(String chargeNo, String productId) {
        return "{\"orderId\":\"GPA.2\",\"productId\":\"" + productId + "\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"t2\",\"developerPayload\":\"" + chargeNo + "\"}";
    }
}
