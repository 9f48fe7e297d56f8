/*
 * Checks that a gift win shows as a banner and then leaves on its own timer. A signed-in session
 * and a Robolectric Activity host a GiftWinFrameLayout, which a GiftWinManager is bound to and
 * given one GiftWinInfo. Its rich message parts become the banner text. Four seconds of fake
 * main-looper time then let the banner's timed exit run, after which the frame must be hidden, no
 * longer showing and ready for the next win.
 */
package com.bradavel.live.club.love.gift.widget.giftwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bradavel.keep.bean.RichMessage;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.http.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GiftWinManagerTest {

    @Test
    public void aWinSlidesInWithItsTextAndLeavesAfterItsTime() {
        Session.signedIn("Ivy", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the call screen's layout inflates it
        GiftWinFrameLayout frame = new GiftWinFrameLayout(activity);
        // The frame is constructed in code rather than inflated, so its finish-inflate step is run
        // here by hand before the frame is used.
        frame.onFinishInflate();
        activity.setContentView(frame);
        GiftWinManager manager = new GiftWinManager(activity);
        // Both arguments are the same frame, so the assertions below read the frame that shows the
        // win, whichever argument the manager uses for it.
        manager.bindFrames(frame, frame);
        List<RichMessage> messages = new ArrayList<>();
        messages.add(message("Ivy"));
        messages.add(message(" won 500 coins"));

        manager.addGift(new GiftWinInfo(1, "103", "", ApiUrls.getGiftUrl(103), "", System.currentTimeMillis(), "10001", messages));
        assertTrue(frame.isCurrentShowStatus());
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The parts are joined in order with nothing added between them, which is why the second
        // part begins with a space: "Ivy" + " won 500 coins".
        assertEquals("Ivy won 500 coins", frame.content.getText().toString());

        // With a duration, idleMainLooper moves the fake clock forward 4000 ms and runs every task
        // that comes due, which covers the banner's time on screen and its exit.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertFalse(frame.isCurrentShowStatus());
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertTrue(frame.isReady());
    }

    private static RichMessage message(String text) {
        RichMessage message = new RichMessage();
        message.setType("text");
        message.setContent(text);
        message.setColor("#ffffff");
        return message;
    }
}
