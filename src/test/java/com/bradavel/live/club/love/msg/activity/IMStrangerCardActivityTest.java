/*
 * Tests the strangers' card screen that Evan opens from his messages tab after Amy, who is not yet
 * one of his contacts, writes to him. cardScreen seeds Amy, her birthday and her message, walks
 * the home screen to the strangers' entry and returns the intent that the click queued. The first
 * test builds the card screen in one go. The second drives the activity lifecycle step by step so
 * that simulated time can pass between creation and display.
 */
package com.bradavel.live.club.love.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.HomeActivity;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.netease.nimlib.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class IMStrangerCardActivityTest {

    /** Amy, 28 years old, writes to Evan, who opens the strangers' entry of his messages tab. */
    private static Intent cardScreen() {
        Session.signedIn("Evan", 1);
        State state = TestLoveClubApplication.server.state;
        State.User amy = state.register("Amy", 2);
        // a whole number of leap cycles back, so that the day of the year is the same
        state.profiles.profile(amy.uid).birthday = LocalDate.now().minusYears(28).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        // The message is received before HomeActivity exists, so the messages tab's first load
        // already holds the strangers' entry as its only row.
        ImServer.get().receiveText(String.valueOf(amy.uid), "Hi Evan");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.home_tab_msg).performClick();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) home.findViewById(R.id.msg_list_view)).getChildAt(0).performClick();
        // Clicking row 0 only queues the card screen's intent, and getNextStartedActivity pops it.
        // The assertion makes sure the row opened cards and not a chat.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IMStrangerCardActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aManSeesEachStrangerWhoWroteAsACard() throws Exception {
        IMStrangerCardActivity cards = Robolectric.buildActivity(IMStrangerCardActivity.class, cardScreen()).setup().get();
        // The name appearing marks that the card page has loaded. The greeting and the age worked
        // out from the birthday, set exactly 28 years before today, are checked next.
        Wait.until(() -> Screens.texts(cards.getWindow().getDecorView()).contains("Amy"));
        List<String> texts = Screens.texts(cards.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Hi Evan") && texts.contains("28 years old"));
    }

    @Test
    public void theCardsShowWhenTheirPageComesAfterTheRipplesThreeSeconds() throws Exception {
        ActivityController<IMStrangerCardActivity> controller = Robolectric.buildActivity(IMStrangerCardActivity.class, cardScreen());
        // the ripple starts and the first page is asked for; three seconds pass before it comes
        IMStrangerCardActivity cards = controller.create().get();
        // Only onCreate has run at this point. Moving the clock three seconds before the rest of
        // the lifecycle puts the page's arrival after the ripple's three seconds. setup() would
        // run every step with no time in between.
        ShadowSystemClock.advanceBy(3, TimeUnit.SECONDS);
        controller.start().postCreate(null).resume().visible();
        View screen = cards.getWindow().getDecorView();
        Wait.until(() -> Screens.texts(screen).contains("Amy"));

        // Another half second of main-looper time lets the ripple's hiding run before its
        // visibility is read. "1/1" is the card counter with Amy as the only card.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, cards.findViewById(R.id.card_ripple_layout).getVisibility());
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("1/1"));
    }
}
