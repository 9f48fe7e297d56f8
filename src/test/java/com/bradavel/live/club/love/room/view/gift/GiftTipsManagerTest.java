/*
 * Checks when GiftTipsManager asks before a gift is sent. Until the user's choice is saved, every
 * gift counts as big and tips are on. After saving, only totals above 500000 count as big, and the
 * saved choice outlives reset.
 */
package com.bradavel.live.club.love.room.view.gift;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bradavel.live.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftTipsManagerTest {

    @Test
    public void everyGiftAsksFirstUntilDismissedThenOnlyTotalsOver500000Ask() {
        Session.signedIn("Gus", 1);
        Application app = RuntimeEnvironment.getApplication();
        GiftTipsManager.reset();
        GiftTipsManager.GiftTipsState state = GiftTipsManager.getTipsState(app, true, 10);
        assertTrue(state.getBigGift() && state.getTipsEnabled());

        GiftTipsManager.saveTipsFlag(app, true);
        // 500000 is the boundary itself and is not big; the next call shows that 500001 is.
        state = GiftTipsManager.getTipsState(app, true, 500000);
        assertFalse(state.getBigGift() || state.getTipsEnabled());
        assertTrue(GiftTipsManager.getTipsState(app, true, 500001).getBigGift());
        // the live screens keep their own choice
        assertTrue(GiftTipsManager.getTipsState(app, false, 10).getTipsEnabled());

        GiftTipsManager.reset();
        // The flag saved above still holds after reset, so a gift of 10 no longer counts as big.
        assertFalse(GiftTipsManager.getTipsState(app, true, 10).getBigGift());
    }
}
