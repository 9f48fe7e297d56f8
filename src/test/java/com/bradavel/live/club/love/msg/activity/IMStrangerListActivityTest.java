/*
 * Tests the strangers' list screen. It lists who wrote first, lets the user greet a stranger with
 * a checked and charged message, offers deletion on a long press and masks sensitive words.
 * strangerCardAfter does the shared setup: sign in, receive a message from a newly registered
 * user, and open the strangers' entry from the messages tab. IMStrangerTranslationTest reuses it.
 * The sensitive-word filter is a single instance, so the words one test sets are cleared after
 * every test.
 */
package com.bradavel.live.club.love.msg.activity;

import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.HomeActivity;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.CallTest;
import com.bradavel.live.club.love.sensitive.SensitiveWordFilter;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class IMStrangerListActivityTest {

    @After
    public void noWords() {
        // Clears the words set by aStrangersSensitiveWordsAreMasked, because the filter instance
        // outlives a single test.
        SensitiveWordFilter.getInstance().setSensitiveWords(new String[0]);
    }

    /** A stranger writes first; the user opens the strangers' entry of the messages tab. */
    static IMStrangerListActivity strangerCardAfter(String text) throws Exception {
        Session.signedIn("Dora", 2);
        State.User amy = TestLoveClubApplication.server.state.register("Amy", 1);
        // The text arrives before HomeActivity is built, so the messages tab's first load shows
        // the strangers' entry as row 0.
        ImServer.get().receiveText(String.valueOf(amy.uid), text);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.home_tab_msg).performClick();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) home.findViewById(R.id.msg_list_view)).getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IMStrangerListActivity.class.getName(), intent.getComponent().getClassName());
        IMStrangerListActivity strangers = Robolectric.buildActivity(IMStrangerListActivity.class, intent).setup().get();
        // Each round moves the main looper forward 50 ms, which also runs delayed posts, and then
        // sleeps 50 ms for other threads. This goes on for up to 600 rounds until Amy's name is
        // drawn.
        for (int i = 0; i < 600 && !Screens.texts(strangers.getWindow().getDecorView()).contains("Amy"); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Opening the strangers' list must leave no unread count, so the message received above
        // has been marked read by now.
        assertEquals(0, ImServer.get().totalUnreadCount());
        return strangers;
    }

    @Test
    public void theStrangersEntryListsWhoWroteFirst() throws Exception {
        List<String> texts = Screens.texts(strangerCardAfter("Hello there").getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Amy"));
        assertTrue(texts.toString(), texts.contains("Hello there"));
    }

    @Test
    public void aGreetingSaidFromTheListIsCheckedSentAndPaid() throws Exception {
        IMStrangerListActivity strangers = strangerCardAfter("Hello there");
        State state = TestLoveClubApplication.server.state;
        String me = ImServer.get().getAccount();
        // The IM account is a numeric string. Parsed, it is the uid under which the payment state
        // keeps coins, seeded to 100 so the send can be charged.
        state.pay.coins.put(Integer.parseInt(me), 100);
        strangers.findViewById(R.id.greet_card_item_hi).performClick();
        IMStrangerCardMsgActivity greeting = CallTest.started(IMStrangerCardMsgActivity.class);
        // The receiver comes from the chat screen's own intent, so the history lookup below uses
        // the same account the message is sent to.
        String amy = greeting.getIntent().getStringExtra("receiverId");

        // the chat's profile (ENERGY_QMD_PATH), then the coin check (IM_CHECK), the message, its charge (SEND_MESSAGE_KF)
        until(() -> greeting.getIMEnergyQMDBean() != null);
        ((EditText) greeting.findViewById(R.id.editTextMessage)).setText("Hi Amy");
        greeting.findViewById(R.id.buttonSendMessage).performClick();
        // The screen finishes only after sending, so this wait covers the chain described in the
        // comment above.
        until(greeting::isFinishing);
        List<IMMessage> amys = ImServer.get().history(amy, me);
        // The last entry of the history between the two accounts must be the message just sent.
        assertEquals("Hi Amy", amys.get(amys.size() - 1).getContent());
        // The charge can land after the screen closes, so the balance is polled until it is
        // exactly 100 minus messagePrice.
        until(() -> state.pay.coins(Integer.parseInt(me)) == 100 - state.messagePrice);
    }

    @Test
    public void aLongPressOnACardOffersDeletingItWithoutOpeningTheChat() throws Exception {
        IMStrangerListActivity strangers = strangerCardAfter("Hello there");
        View card = ((RecyclerView) strangers.findViewById(R.id.card_list)).getChildAt(0);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Drains every intent queued so far, including the one that opened this screen. The
        // assertNull at the end then sees only what the long press might start.
        while (app.getNextStartedActivity() != null) {
        }
        long down = SystemClock.uptimeMillis();
        // A touch down at (1,1). The looper then runs for the long-press timeout plus 200 ms, so
        // the long-press callback fires before the up event.
        card.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        // The up event reuses the down time, so the view treats it as the end of the same gesture.
        // Because the long press already fired, no click follows.
        card.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(app.getLatestPopupWindow().isShowing());
        // An empty intent queue shows the long press did not open the chat.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void aStrangersSensitiveWordsAreMasked() throws Exception {
        SensitiveWordFilter.getInstance().setSensitiveWords(new String[]{"whatsapp"});
        List<String> texts = Screens.texts(strangerCardAfter("add my whatsapp").getWindow().getDecorView());
        // Each letter of a matched word becomes an asterisk. "whatsapp" has eight letters, so "add
        // my whatsapp" is shown as "add my ********".
        assertTrue(texts.toString(), texts.contains("add my ********"));
    }
}
