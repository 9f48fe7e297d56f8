/*
 * Opens the blacklist from the privacy screen for a user who has blocked two others. It checks the
 * rows once the server's answer arrives. Then it unblocks the first user through the long-press
 * menu and its confirmation dialog, and checks the server's list.
 */
package com.bradavel.live.club.love.settings.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.my.activity.PrivacyActivity;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlackListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theBlacklistListsTheBlockedUsersAndRemovesOne() throws Exception {
        State.User user = Session.signedIn("Mira", 2);
        State state = TestLoveClubApplication.server.state;
        State.User tom = state.register("Tom", 1);
        State.User ken = state.register("Ken", 1);
        // A birthday on January 1 thirty years back gives an age of thirty on any date of the
        // current year, which the first row shows as "30".
        state.profiles.profile(tom.uid).birthday = (Calendar.getInstance().get(Calendar.YEAR) - 30) + "/01/01";
        // Both users are blocked in this order, so the first row is the one whose birthday was
        // set.
        state.settings.blacklist(user.uid).addAll(Arrays.asList(tom.uid, ken.uid));

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.privacy_black_list).performClick();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class, intent).setup().get();
        ListView list = blackList.findViewById(R.id.my_black_list);
        // The rows arrive from a server request, so the count is polled rather than read at once.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(true, Screens.texts(first).contains("Tom"));
        assertEquals("30", ((TextView) first.findViewById(R.id.follow_and_fans_item_age)).getText().toString());

        // The long-press listener is called directly with the first row and position 0, which
        // opens the popup read below.
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popu_long_click_item_pullback).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 1);
        // Only the second blocked user remains, on the server as well as in the list.
        assertEquals(Arrays.asList(ken.uid), state.settings.blacklist(user.uid));
    }
}
