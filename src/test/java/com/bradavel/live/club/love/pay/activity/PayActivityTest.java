package com.bradavel.live.club.love.pay.activity;

import static com.bradavel.live.Wait.toast;
import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.b;
import com.android.billingclient.api.j;
import com.bradavel.keep.HomeActivity;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.PayState;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Test
    public void rechargeListsTheItemsFailsUnpaidAndCreditsAStorePurchase() throws Exception {
        State.User user = Session.signedIn("Ann", 1);
        PayState pay = TestLoveClubApplication.server.state.pay;
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.coin_view).performClick();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.pay_recyclerview);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == pay.items.size());
        TextView coins = activity.findViewById(R.id.pay_my_gold_num);
        assertEquals("0", coins.getText().toString());

        list.getChildAt(1).performClick();
        until(() -> app.getString(R.string.option_fail).equals(toast()));
        PayState.Order order = pay.orders.values().iterator().next();
        assertEquals(pay.items.get(1), order.item);

        String json = "{\"orderId\":\"GPA.1\",\"productId\":\"" + order.item.productId + "\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"t1\",\"developerPayload\":\"" + order.chargeNo + "\"}";
        b.setPurchase(new j(json, pay.sign(json)));
        until(() -> String.valueOf(order.item.coin).equals(coins.getText().toString()));
        assertEquals(order.item.coin, pay.coins(user.uid));
        assertTrue(order.credited);
        assertEquals(app.getString(R.string.pay_success), toast());
    }

    /** The text of the app's latest toast (ToastDialog's view). */
}
