/*
 * Follows the first-recharge offer on PayActivity from its banner to an order. The banner opens a
 * FirstRechargeDialog whose countdown fills in and whose help link opens a titled help dialog. Its
 * buy button closes the dialog and orders the first pay item for the signed-in user. No purchase
 * is delivered, so the flow ends in the option_fail toast while the server keeps the order.
 */
package com.bradavel.live.club.love.pay.activity;

import static com.bradavel.live.Wait.toast;
import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.netease.nim.uikit.popuwindow.FirstRechargeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.PayState;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class FirstRechargeTest {

    @Test
    public void theOfferShowsItsCountdownAndHelpAndBuysTheFirstItem() throws Exception {
        State.User user = Session.signedIn("Ben", 1);
        PayState pay = TestLoveClubApplication.server.state.pay;
        Application app = RuntimeEnvironment.getApplication();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        View offer = activity.findViewById(R.id.pay_first_recharge);
        // The banner is clicked only once it is visible and the pay list has loaded, since both
        // must be ready first.
        until(() -> offer.getVisibility() == View.VISIBLE && activity.getPayList() != null);

        offer.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstRechargeDialog);
        TextView countdown = dialog.findViewById(R.id.tv_time);
        until(() -> countdown.getText().length() > 0);

        dialog.findViewById(R.id.tv_pay_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("First recharge", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        help.dismiss();

        dialog.findViewById(R.id.lottie_btn).performClick();
        assertTrue(!dialog.isShowing());
        // The option_fail toast is the sign that the order request has reached the server, so the
        // order is read only after it.
        until(() -> app.getString(R.string.option_fail).equals(toast()));
        PayState.Order order = pay.orders.values().iterator().next();
        assertEquals(pay.items.get(0), order.item);
        assertEquals(user.uid, order.uid);
    }
}
