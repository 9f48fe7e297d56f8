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
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.settings.activity.PresentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.coin_view).performClick();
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

    @Test
    public void theWalletListsTheGiftsReceived() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User ann = Session.signedIn("Ann", 1);
        State.User bea = state.register("Bea", 2);
        state.pay.coins.put(bea.uid, 100);
        // Bea's app sends Ann two roses in a call
        HttpURLConnection http = (HttpURLConnection) new URL(TestLoveClubApplication.server.url() + ApiUrls.SEND_GIFT).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("uid=" + bea.uid + "&token=" + bea.token + "&peer_id=" + ann.uid + "&giftId=101&giftNum=2").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());

        CallTest.home().findViewById(R.id.coin_view).performClick();
        PayActivity wallet = CallTest.started(PayActivity.class);
        wallet.findViewById(R.id.top_right_present).performClick();
        PresentDetailActivity presents = CallTest.started(PresentDetailActivity.class);
        ListView rows = presents.findViewById(R.id.present_detail_list);
        until(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("2 Rose from Bea", ((TextView) row.findViewById(R.id.present_detail_type)).getText().toString());
        assertEquals("20.0", ((TextView) row.findViewById(R.id.present_detail_price)).getText().toString());
    }
}
