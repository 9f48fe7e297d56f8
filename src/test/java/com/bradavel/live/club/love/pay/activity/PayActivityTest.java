/*
 * Two wallet tests on PayActivity against the test server's PayState. The first reaches the wallet
 * from the home screen's coin view and buys the second item. It checks that a signed purchase
 * carrying the order's chargeNo credits that item's coins, both on screen and on the server. The
 * second seeds two withdrawals, follows the records link to PresentDetailActivity and reads each
 * row through texts.
 */
package com.bradavel.live.club.love.pay.activity;

import static com.bradavel.live.Wait.toast;
import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.b;
import com.android.billingclient.api.j;
import com.bradavel.keep.HomeActivity;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.CallTest;
import com.bradavel.live.club.love.settings.activity.PresentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;


import server.PayState;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rechargeListsTheItemsFailsUnpaidAndCreditsAStorePurchase() throws Exception {
        State.User user = Session.signedIn("Ann", 1);
        PayState pay = TestLoveClubApplication.server.state.pay;
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs pending main-thread work so the home screen is ready before its coin view is
        // clicked.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.coin_view).performClick();
        // The click only records the intent, and the pay screen is then built from that intent
        // just as the app started it.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.pay_recyclerview);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == pay.items.size());
        TextView coins = activity.findViewById(R.id.pay_my_gold_num);
        assertEquals("0", coins.getText().toString());
        // three to a row, each shows its price
        TextView price = list.getChildAt(0).findViewById(R.id.pay_item_price);
        assertEquals(pay.items.get(0).price, price.getText().toString());
        assertTrue(price.getWidth() > 0);

        // Tapping row 1 orders items[1]. No purchase has been delivered yet, so the order stays
        // unpaid and option_fail is shown.
        list.getChildAt(1).performClick();
        until(() -> app.getString(R.string.option_fail).equals(toast()));
        PayState.Order order = pay.orders.values().iterator().next();
        assertEquals(pay.items.get(1), order.item);

        // This purchase names the ordered product and carries the order's chargeNo as
        // developerPayload, and the server signs it. Once it arrives, the balance text becomes the
        // item's coin count and the server marks the order credited.
        String json = "{\"orderId\":\"GPA.1\",\"productId\":\"" + order.item.productId + "\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"t1\",\"developerPayload\":\"" + order.chargeNo + "\"}";
        b.setPurchase(new j(json, pay.sign(json)));
        until(() -> String.valueOf(order.item.coin).equals(coins.getText().toString()));
        assertEquals(order.item.coin, pay.coins(user.uid));
        assertTrue(order.credited);
        assertEquals(app.getString(R.string.pay_success), toast());
    }

    @Test
    public void theWalletListsTheWithdrawalsEachWithItsState() throws Exception {
        State.User ann = Session.signedIn("Ann", 1);
        PayState pay = TestLoveClubApplication.server.state.pay;
        // paid out by the server: one done, then one it is still paying
        long now = System.currentTimeMillis();
        // The first record has amount 30, state 0 and the current time, and renders as 30.0 with
        // processing. The second has 12.5, state 1 and a time one day earlier, and renders with
        // withdraw_success. Rows keep that order.
        pay.withdrawals(ann.uid).add(new PayState.Withdrawal(30, "PayPal", 0, now));
        pay.withdrawals(ann.uid).add(new PayState.Withdrawal(12.5f, "Bank card", 1, now - 86400000L));

        CallTest.home().findViewById(R.id.coin_view).performClick();
        PayActivity wallet = CallTest.started(PayActivity.class);
        TextView entry = wallet.findViewById(R.id.top_right_present);
        // The wallet's top right entry and the screen it opens both carry the title Withdrawal
        // records.
        assertEquals("Withdrawal records", entry.getText().toString());
        entry.performClick();
        PresentDetailActivity withdrawals = CallTest.started(PresentDetailActivity.class);
        assertEquals("Withdrawal records", ((TextView) withdrawals.findViewById(R.id.top_title)).getText().toString());
        ListView rows = withdrawals.findViewById(R.id.present_detail_list);
        // Rows arrive asynchronously. getView is then called straight on the adapter, which builds
        // each row without the list laying it out.
        until(() -> rows.getAdapter().getCount() == 2);
        assertEquals(List.of("30.0", "PayPal", wallet.getString(R.string.processing)), texts(rows.getAdapter().getView(0, null, rows)));
        assertEquals(List.of("12.5", "Bank card", wallet.getString(R.string.withdraw_success)), texts(rows.getAdapter().getView(1, null, rows)));
    }

    /**
     * Reads a row's price, type and state texts, in that order, for comparison with an expected
     * list.
     */
    private static List<String> texts(View row) {
        return List.of(((TextView) row.findViewById(R.id.present_detail_price)).getText().toString(),
                ((TextView) row.findViewById(R.id.present_detail_type)).getText().toString(),
                ((TextView) row.findViewById(R.id.present_detail_state)).getText().toString());
    }
}
