/*
 * Checks that the recharge details screen lists the signed-in user's recharges from the server.
 * One record of 300 via Google Play is seeded in PayState. The wallet's top right text opens
 * PayDetailActivity, whose first row must show the amount and channel while the empty-state view
 * stays hidden.
 */
package com.bradavel.live.club.love.pay.activity;

import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.PayState;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class PayDetailActivityTest {

    @Test
    public void theDetailsListTheUsersRecharges() throws Exception {
        State.User user = Session.signedIn("Cai", 2);
        PayState pay = TestLoveClubApplication.server.state.pay;
        pay.recharges(user.uid).add(new PayState.Record(300, "Google Play", 1765000000000L));
        Application app = RuntimeEnvironment.getApplication();
        PayActivity wallet = Robolectric.buildActivity(PayActivity.class).setup().get();
        wallet.findViewById(R.id.top_right_text).performClick();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        PayDetailActivity activity = Robolectric.buildActivity(PayDetailActivity.class, started).setup().get();
        ListView list = activity.findViewById(R.id.recharge_detail_list);
        // The list is filled asynchronously. Waiting for one entry and a visible list covers both
        // the load and the list being shown.
        until(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        // The row is built straight from the adapter. gold_detail_content holds the amount and
        // gold_detail_balance holds the channel.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("300", ((TextView) row.findViewById(R.id.gold_detail_content)).getText().toString());
        assertEquals("Google Play", ((TextView) row.findViewById(R.id.gold_detail_balance)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_content).getVisibility());
    }
}
