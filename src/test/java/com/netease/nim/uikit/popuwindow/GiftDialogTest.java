/*
 * Drives the gift panel that appears on another user's post: a signed-in user with 100 coins sets
 * the count to five and sends the first gift, and is charged for it. The user then picks the
 * second gift and is sent to the recharge page instead. The coin balance, gift prices and recharge
 * items all live in the server's pay state, and the assertions compare the UI and the balance
 * against it. Each step waits with until, because the balance, gift list and send results arrive
 * asynchronously.
 */
package com.netease.nim.uikit.popuwindow;

import static com.bradavel.live.Wait.toast;
import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.dynamic.activity.DynamicDetailActivity;
import com.bradavel.live.club.love.pay.activity.PayDialogActivity;
import com.netease.nim.uikit.impl.cache.GiftCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.rpc.records.AppConstants2;
import server.PayState;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class GiftDialogTest {

    @Test
    public void theGiftPanelSendsForCoinsAndOpensRechargeWhenThereAreTooFew() throws Exception {
        State.User user = Session.signedIn("Dee", 1);
        PayState pay = TestLoveClubApplication.server.state.pay;
        // 100 coins is enough for five of the first gift but, as the end of the test expects, not
        // for five of the second.
        pay.coins.put(user.uid, 100);
        // the IM kit's gift list, which the kit loads from the server's gifts when it starts
        until(() -> GiftCache.getInstance().getGiftList().size() == pay.gifts.size());
        Application app = RuntimeEnvironment.getApplication();
        State.User ann = TestLoveClubApplication.server.state.register("Ann", 2);
        Dynamic post = new Dynamic();
        // The detail page is opened for a post by a second registered user, and the post's id
        // comes from the feed it was posted to.
        post.setDynamic_id(TestLoveClubApplication.server.state.feed.post(ann.uid, "text", "hello", null, null).id);
        post.setUid(String.valueOf(ann.uid));
        Intent intent = new Intent(app, DynamicDetailActivity.class);
        intent.putExtra(AppConstants2.EXTRA_DYNAMIC, post);
        intent.putExtra("type", 1);
        Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup();

        // Set up with these extras, the page shows the gift dialog on its own, and the most recent
        // dialog is taken as that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftDialog && dialog.isShowing());
        TextView coins = dialog.findViewById(R.id.im_gift_bottom_coin);
        until(() -> "100".equals(coins.getText().toString()));
        ViewPager pager = dialog.findViewById(R.id.im_gift_bottom_viewPager);
        // Page 0 of the pager is a GridView holding every gift, so its count must match the
        // server's gift list.
        GridView grid = (GridView) pager.getChildAt(0);
        assertEquals(pay.gifts.size(), grid.getAdapter().getCount());

        dialog.findViewById(R.id.im_gift_bottom_num).performClick();
        PopupWindow numbers = Shadows.shadowOf(app).getLatestPopupWindow();
        // The second option of the number popup sets the count shown on the button, which is 5 as
        // asserted next.
        numbers.getContentView().findViewById(R.id.gift_select_num2).performClick();
        TextView number = dialog.findViewById(R.id.im_gift_bottom_num);
        assertEquals("5", number.getText().toString());

        // Sending gift 0 five times takes the balance from 100 to 50, which means 10 coins each.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        until(() -> app.getString(R.string.gift_posted).equals(toast()));
        assertEquals(50, pay.coins(user.uid));

        // Five of gift 1 cost more than the 50 coins left, so instead of sending, the panel starts
        // PayDialogActivity; peekNextStartedActivity leaves the intent queued for
        // getNextStartedActivity below.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        until(() -> {
            Intent next = Shadows.shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(PayDialogActivity.class.getName());
        });
        PayDialogActivity recharge = Robolectric.buildActivity(PayDialogActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView items = recharge.findViewById(R.id.dialog_pay_recyclerview);
        // The recharge page has loaded once its list shows every item in the server's pay state.
        until(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == pay.items.size());
        // The refused send took nothing: the balance is still 50.
        assertEquals(50, pay.coins(user.uid));
    }
}
