/*
 * Checks that the contact list reached from the messages tab shows both a user the signed-in user
 * follows and a user who follows her. The shared server state is seeded before any screen is
 * built, so the list's first load already sees both relations. The test then goes from the home
 * screen to the contact list and polls until both names are drawn.
 */
package com.bradavel.live.club.love.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bradavel.keep.HomeActivity;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    @Test
    public void contactsListFollowsAndFans() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User me = Session.signedIn("Dora", 2);
        State.User bob = state.register("Bob", 1);
        State.User carl = state.register("Carl", 1);
        // The follow map holds a set of followed uids for each follower, and computeIfAbsent
        // creates that set on first use. So "Dora follows Bob" and "Carl follows Dora" are stored
        // under two different keys.
        state.follows.computeIfAbsent(me.uid, uid -> ConcurrentHashMap.newKeySet()).add(bob.uid);
        state.follows.computeIfAbsent(carl.uid, uid -> ConcurrentHashMap.newKeySet()).add(me.uid);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.home_tab_msg).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.home_msg_top_contact).performClick();
        // The click only queues an intent with the shadow application, and the next line pops it.
        // The contact screen is then built by hand from that intent.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), intent.getComponent().getClassName());
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
        List<String> texts = null;
        // Polls for up to 600 rounds with a 50 ms sleep each, about 30 s, because the list is
        // filled outside the main thread. Each round first runs the pending main-thread tasks so
        // that posted results reach the views.
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            texts = Screens.texts(contacts.getWindow().getDecorView());
            if (texts.contains("Bob") && texts.contains("Carl")) {
                break;
            }
            Thread.sleep(50);
        }
        // Using the collected texts as the message shows what was on screen if a name never
        // appeared.
        assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("Carl"));
    }
}
