/*
 * Checks that ActivityStack.finishActivitiesAbove returns, and leaves the top activity as the
 * first reference, when that reference had been cleared beforehand.
 */
package com.bradavel.live.club.love;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    /** As after sign-up (PerfectDataActivity): the screens below are closed, one of them already collected. */
    @Test
    public void finishingTheScreensBelowPassesOneAlreadyCollected() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        Activity top = Robolectric.buildActivity(ListActivity.class).setup().get();
        // Clearing the reference imitates the collector having taken the activity it pointed to.
        ActivityStack.getFirstActivityRef().clear();

        // Runs on a daemon thread joined for at most 10 s, so a call that never returns fails the
        // assert instead of hanging the run.
        Thread finishing = new Thread(() -> ActivityStack.finishActivitiesAbove(top));
        finishing.setDaemon(true);
        finishing.start();
        finishing.join(10000);
        assertFalse(finishing.isAlive());
        assertSame(top, ActivityStack.getFirstActivityRef().get());
    }
}
